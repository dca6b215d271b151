package edu.ellavo.cis.agenttool.agentdiagram.editor;

import edu.ellavo.cis.agenttool.agentdiagram.part.factory.DiagramEditPartFactory;
import edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor;
import edu.ellavo.cis.agenttool.core.editor.SchemaCache;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * An editor for agent diagrams.
 */
public class DiagramEditor extends AbstractDiagramEditor {

  /** The palette root to be used by this editor */
  private static PaletteRoot palette;

  private Schema domainSchema;
  
  /* (non-Javadoc)
   * @see edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor#getPaletteRoot()
   */
  protected PaletteRoot getPaletteRoot() {
    // The palette is static, so one palette root is built on first use and shared by every agent
    // diagram editor.
    if (palette == null) {
      palette = new PaletteViewerCreator().createPaletteRoot();
    }
    return palette;
  }

  /* (non-Javadoc)
   * @see edu.ellavo.cis.agenttool.core.editor.AbstractDiagramEditor#initializeGraphicalViewer()
   */
  @Override
  protected void initializeGraphicalViewer() {
    super.initializeGraphicalViewer();
    GraphicalViewer viewer = getGraphicalViewer();
    viewer.setEditPartFactory(new DiagramEditPartFactory());
    viewer.setContents(getSchema());
  }

@Override
protected void setInput(IEditorInput input)
    {
	boolean exist=false;
	Schema agentSchema=null;
	
      try
      {

    	// The input must be an IFileEditorInput; any other input throws here and ends in the
    	// empty-schema fallback below.
    	XMLParser parser = new XMLParser(((IFileEditorInput) input).getFile().getLocationURI().toString());

    	agentSchema = parser.getSchema(Schema.DiagramType.AGENT);
      
    	IFile file = null;
    	IResource[] allresources = null;
  	 
      file =((IFileEditorInput)input).getFile();   	

			// members() lists only the project's top-level resources, so domain files in
			// subfolders are never scanned.
			allresources = file.getProject().members();
 
    	for( IResource tempRes : allresources)
    	{
    		if(tempRes.getType()== IResource.FILE && tempRes.getFileExtension() != null)
    		{	
										
    			try
    			{
    				// An exception from any one file is logged so the rest of the scan
    				// continues.
    				if(Schema.extensionToType(tempRes.getFileExtension()).equals(Schema.DiagramType.DOMAIN))
    				{
    					// This field is reassigned for every domain file, so it ends up holding
    					// the last one scanned.
    					domainSchema= getFromCache((IFile) tempRes);
    					if (domainSchema != null)
				        {
				        	for(ModelElement ea:agentSchema.getChildren(ModelElement.ModelElementType.AGENT))
				        	{
				        		Agent agentA = (Agent)ea;
				        		for(ModelElement ed: domainSchema.getChildren(ModelElement.ModelElementType.AGENT))
				        		{
				        			Agent agentD=(Agent)ed;
				        			
				        			// Agents are matched by exact, case-sensitive name.
				        			if(agentA.getName().compareTo(agentD.getName()) == 0)
				        			{
				        				//get the attributes
				        				agentA.setAttributes(agentD.getAttributes());
				        			
				        				// For each inheritance relationship, the child's
				        				// attributes are appended to the parent's list, skipping
				        				// ones the list already contains.
				        				for(Relationship rel: agentD.getSrcRelationships(Relationship.RelationshipType.INHERITS))
					                    {					                   
				        					List<Attribute> newAttr = ((Agent)rel.getParent()).getAttributes();
					                    	for(Attribute att : ((Agent)rel.getChild()).getAttributes())
					                    	{
					                    		if(!newAttr.contains(att))
					                    		{
					                    			newAttr.add(att);
					                    		}
					                    	}	
					                    	// newAttr is agentD's own list, so every relationship
					                    	// adds to the one list that is set here.
					                    	agentA.setAttributes(newAttr);
					                   }	
				        			}
				        		}//for d
				        	}//for a
				        	
				        	exist = true;
				        	setSchema(agentSchema);
				        	
				        	
				         }			
    				}			
    			}
    			 catch(XMLParseException e){
    				 // Not one of our diagrams, so ignore it.
    			 }
    			 catch(Exception e){
    				 DiagramPlugin.getDefault().getLog().log(new Status(IStatus.ERROR,
    						 "edu.ellavo.cis.agenttool.agentdiagram", IStatus.OK, e.getMessage(), e));
    			 }
    		}	
    		
    	}//for resources
    	
    	
    }catch (Exception e) {
        // Any failure replaces the diagram with an empty agent schema and reports the error.
        setSchema(new Schema(Schema.typeToString(Schema.DiagramType.AGENT),
            Schema.DiagramType.AGENT));
        MessageDialog.openError(
        		getSite().getWorkbenchWindow().getShell(),
            "Error",
            "Unable to read XML file.\n\n" + e.getMessage());
        
      }
      
	  // keep the empty fallback schema when the file could not be parsed
	  if(!exist && agentSchema != null)
      {   	  
		  // With no domain schema merged, the parsed agent schema is used as it is.
		  setSchema(agentSchema);
      }
	  
      super.setInput(input);    
    }
  
  protected static Schema getFromCache(IFile res) {
  	// The cache is keyed by the file's workspace path, so each file has its own entry. A null
  	// result is not cached, so the file is parsed again on the next call.
  	Schema schema = SchemaCache.get(res.getFullPath().toString());
  	if (schema == null) {
  		schema = Schema.resourceToSchema(res);
  		if (schema != null)
  			SchemaCache.put(res.getFullPath().toString(),schema);
  	}
  	return schema;
  	
  }
}
