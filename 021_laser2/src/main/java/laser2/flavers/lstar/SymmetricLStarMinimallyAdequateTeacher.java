/*
 * Plays the teacher for one side of a symmetric L* run. Each call to conjecture counts the
 * candidate and records its state count. Depending on the verbosity level and which directories
 * are set, it also prints, draws or persists the candidate's FSA, and then hands the candidate to
 * checkOracle1 for the answer. setSequenceToReturn can queue a single reply that short-circuits
 * the next call. Every file written here carries file_prefix_, so the two sides of a symmetric run
 * can share directories.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import laser2.fsa.Fsa;
import laser2.lstar.Candidate;
import laser2.lstar.LStarException;
import laser2.util.Persistence;
import laser2.util.PersistenceException;
import laser2.util.Visualizable;
import laser2.util.VisualizableException;

public class SymmetricLStarMinimallyAdequateTeacher
    extends LStarMinimallyAdequateTeacher
{
    /**
     * A one-shot reply: when non-null, the next conjecture call returns it unchanged and clears
     * it.
     */
    private List sequenceToReturn_ = null;

    /**
     * Prepended to every file name this teacher writes, in conjecture, makePersistent and
     * makeVisualizable.
     */
    private String file_prefix_ = null;

    protected SymmetricLStarMinimallyAdequateTeacher(
        SymmetricLStarAnalysisProblem problem,
        long spaceBound,
	String prefix)
    {
	super(problem, spaceBound);
        file_prefix_ = prefix;
    }

    @Override
    public List conjecture(
	Candidate candidate)
    throws LStarException
    {
        /* If we should return a particular sequence, do so. */
        if (sequenceToReturn_ != null) {
            // Clearing before returning means only one call gets the queued sequence. That call
            // skips counting, recording, saving and the oracle check.
            List toReturn = sequenceToReturn_;
            sequenceToReturn_ = null;
            return toReturn;
        }
        
        conjectures_ += 1;
        // The list size after this add numbers the candidate files, so the first candidate becomes
        // candidate_1 and the third candidate_3.
        candidateSizes_.add(new Integer(candidate.numberOfStates()));
        
        if (verbose_ != null && verbose_level_ >= VERY_VERBOSE) { 
            try {
                StringWriter vis = new StringWriter();
                Fsa fsa = (Fsa)getFSA(candidate);
                fsa.visualize(vis);
                println(vis.toString(), VERY_VERBOSE);
            }
            catch (IOException e) {
                throw new LStarException(e);
            }
            catch (VisualizableException e) {
                throw new LStarException(e);
            }
        }
        
        // Example: with prefix "m1_" and the second candidate, the file is artifacts_directory_ +
        // FS + "m1_candidate_2.fsa" followed by the FSA's visualization extension.
        if (artifacts_directory_ != null) {
            try {
                Fsa fsa = (Fsa)getFSA(candidate);
                fsa.visualize(
                    artifacts_directory_ + FS + file_prefix_ + "candidate_" +
                    candidateSizes_.size() + ".fsa" +
                    fsa.getVisExtension());
            }
            catch (IOException e) {
                throw new LStarException(e);
            }
            catch (VisualizableException e) {
                throw new LStarException(e);
            }
        }
        
        // Saving to the repository is separate from the artifacts branch, so either, both or
        // neither may write for the same candidate.
        if (repository_directory_ != null) {
            try {
                Fsa fsa = (Fsa)getFSA(candidate);
                fsa.makePersistent(
                    repository_directory_ + FS + file_prefix_ + "candidate_" +
                    candidateSizes_.size() + ".fsa" + ".per");
            }
            catch (IOException e) {
                throw new LStarException(e);
            }
            catch (PersistenceException e) {
                throw new LStarException(e);
            }
        }

        // Reached only when no queued sequence existed; the oracle's reply becomes the teacher's
        // answer.
        return checkOracle1(candidate);
    }

    /** Set the sequence that will be returned by the teacher to the verifier
        the next time conjecture is called.  If set to null, the
	teacher behaves normally.
	@param sequence The symbol sequence to have the teacher return, or null if the
	teacher should behave normally.
    */
    protected void setSequenceToReturn(
        List sequence)
    {
        sequenceToReturn_ = sequence;
    }

    /**
     * Writes into repository_directory_ as prefix + filename + ".per", and wraps both failure
     * types in LStarException.
     */
    @Override
    protected void makePersistent(
        Persistence per,
	String filename)
    throws LStarException
    {
        try {
	    per.makePersistent(repository_directory_ + FS +
	        file_prefix_ + filename + ".per");
	}
	catch (IOException e) {
	    throw new LStarException(e);
	}
	catch (PersistenceException e) {
	    throw new LStarException(e);
	}
    }

    /**
     * Visualizations from this method also go into repository_directory_, not
     * artifacts_directory_, with the Visualizable's own extension appended.
     */
    @Override
    protected void makeVisualizable(
        Visualizable vis,
	String filename)
    throws LStarException
    {
        try {
	    vis.visualize(repository_directory_ + FS +
	        file_prefix_ + filename + vis.getVisExtension());
	}
	catch (IOException e) {
	    throw new LStarException(e);
	}
	catch (VisualizableException e) {
	    throw new LStarException(e);
	}
    }
}
