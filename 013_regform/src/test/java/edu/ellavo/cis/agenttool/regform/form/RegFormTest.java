package edu.ellavo.cis.agenttool.regform.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import edu.ellavo.cis.agenttool.regform.Activator;
import regservice.RegistrationService;

/**
 * Submitting the registration form to the stand-in service, which refuses.
 */
class RegFormTest
{
	@Test
	void submissionIsRefusedAndStatusStaysZero() throws Exception
	{
		HttpServer service = RegistrationService.start(0);
		System.setProperty(RegForm.SERVICE_PROPERTY,
				"http://localhost:" + service.getAddress().getPort() + "/register");
		try
		{
			String answer = new RegForm().submit("Ann Lee", "KSU", "ann@example.org");
			assertTrue(answer.startsWith("Registration refused for Ann Lee"), answer);
			assertEquals(0, Activator.getStatus());
		}
		finally
		{
			service.stop(0);
			System.clearProperty(RegForm.SERVICE_PROPERTY);
		}
	}
}
