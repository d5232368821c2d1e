/*
 * Sends a plain-text mail through JavaMail to a semicolon-separated list of recipients via the
 * configured host. sendMessage builds a new message, fills recipients and sender through
 * settingEmailaddress, then sets subject and text and sends it. Any MessagingException stops the
 * work, stores its message in ex and sets the flag read by getStatus. Server, addresses and sender
 * must be set before sendMessage.
 */
package com.dradara.util.mail;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailSender {
	private String hostName;
	private String mailsAddres;
	private String senderName;
	private Message message;
	private String ex;
	private boolean sendFailed = false;
	
	public EmailSender(){
	
	}
	public EmailSender(String mailServer, String address, String senderNames){
		hostName = mailServer;
		senderName = senderNames;
		mailsAddres = address;
		
	}
	
	public void setMailServer(String mailServer){
		hostName = mailServer;
	}
	
	public void setMails(String addresses){
		mailsAddres = addresses;
	}
	
	public void setSenderNames(String names){
		senderName = names;
	}
	
	/**
	 * True when the most recent sendMessage failed.
	 */
	public boolean getStatus(){
		return sendFailed;
	}
	
	public String getException(){
		return ex;
	}
	
	
	public void sendMessage(String mail_text, String subject){
	
// Set property to indicate destination mail server
	      Properties props = System.getProperties();
	      sendFailed = false;
	      // These are the JVM-wide system properties, so the host setting stays visible to other
	      // code reading them.
	      props.put("mail.host", hostName);
	
	// Create an empty session handle
	      Session session = Session.getInstance(props, null);
	      
	// Create a message, with the source address, and an address to send to.
	    message = new MimeMessage(session);
	      // settingEmailaddress returns true on failure, so the mail is only sent after all
	      // addresses were accepted.
	      if(!settingEmailaddress()){
		      
		      try{
			// Specify the subject of the message
			      message.setSubject(subject);
			
			// Specify the text of the message
			      message.setText(mail_text);
			      
			// Actually send the message
			      Transport.send(message);
			}
			catch (MessagingException e) {
				ex = e.getMessage() + "\n\n";
		    	sendFailed = true;
			}
	      }
	}
	private boolean settingEmailaddress(){
		// "a;b" yields two recipients; empty parts between semicolons are skipped.
		StringTokenizer cutMailaddress = new StringTokenizer(mailsAddres ,";");
		
		while(cutMailaddress.hasMoreTokens()){
			String need =  cutMailaddress.nextToken();
			System.out.println(need);
			try{
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(need));
			}catch (MessagingException e) {
				ex = e.getMessage() + "\n\n";
		    	sendFailed = true;
		    	// The first bad recipient aborts the rest, leaving any earlier recipients on the
		    	// unsent message.
		    	return true;
			}
		}
	
			try{
		// Set the sender address
		    message.setFrom(new InternetAddress(senderName));
		    }catch (MessagingException e) {
				ex = e.getMessage() + "\n\n";
		    	sendFailed = true;
		    	return true;
			}
		return false;
	}
	/**
	 * Sends a sample message to two fixed recipients through a fixed server.
	 */
	public static void main(String[] args){
		String SERVER_NAME = "mail.example";
		String EMAIL_NAMES = "first.recipient@mail.example;second.recipient@mail.example";
		EmailSender sender = new EmailSender(SERVER_NAME, EMAIL_NAMES, "LicenseManagerServlet");
		sender.sendMessage("java.sql.SQLException: General error","Exception");		
	}
}
