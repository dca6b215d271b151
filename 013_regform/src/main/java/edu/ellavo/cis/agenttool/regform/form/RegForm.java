package edu.ellavo.cis.agenttool.regform.form;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The registration form, opened while the product is not registered
 * (<code>Activator.getStatus()</code> is 0). It asks for the user's details and submits them to
 * the registration service, then shows the service's answer; the registration status is not
 * changed by it. The service is found at the URL in the system property
 * {@value #SERVICE_PROPERTY}, by default {@value #DEFAULT_SERVICE}.
 */
public class RegForm extends Window
{
	/** The system property naming the registration service URL. */
	public static final String SERVICE_PROPERTY = "regform.service";

	/** The registration service URL when the property is not set. */
	public static final String DEFAULT_SERVICE = "http://localhost:8642/register";

	private Text nameText;
	private Text organizationText;
	private Text emailText;
	private Label messageLabel;

	/** The constructor; the form has no parent shell and does not block when opened. */
	public RegForm()
	{
		super((Shell) null);
		setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS);
		setBlockOnOpen(false);
	}

	/**
	 * Opens the given form on the display's user-interface thread, without waiting for it.
	 * @param form the form to open
	 */
	public void initialization(final RegForm form)
	{
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				form.open();
			}
		});
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("Registration");
	}

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));

		Label intro = new Label(composite, SWT.WRAP);
		intro.setText("This product is not registered. Please enter your details and press Register.");
		intro.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		nameText = createField(composite, "Name:");
		organizationText = createField(composite, "Organization:");
		emailText = createField(composite, "E-mail:");
		messageLabel = new Label(composite, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		Button register = new Button(composite, SWT.PUSH);
		register.setText("Register");
		register.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				messageLabel.setText(submit(nameText.getText(), organizationText.getText(), emailText.getText()));
				getShell().pack();
			}
		});
		Button close = new Button(composite, SWT.PUSH);
		close.setText("Close");
		close.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				close();
			}
		});
		return composite;
	}

	/** Adds a labelled one-line text field to the composite. */
	private Text createField(Composite composite, String label)
	{
		new Label(composite, SWT.NONE).setText(label);
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	/**
	 * Posts the user's details to the registration service.
	 * @return the service's answer, or why it could not be reached
	 */
	public String submit(String name, String organization, String email)
	{
		String service = System.getProperty(SERVICE_PROPERTY, DEFAULT_SERVICE);
		try
		{
			byte[] form = ("name=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
					+ "&organization=" + URLEncoder.encode(organization, StandardCharsets.UTF_8)
					+ "&email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			HttpURLConnection connection = (HttpURLConnection) new URL(service).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			if (in != null)
			{
				in.transferTo(answer);
				in.close();
			}
			return answer.toString(StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return "The registration service at " + service + " could not be reached: " + e;
		}
	}
}
