package com.dradara.net.httprequest;

import com.dradara.util.StringConvert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class is made for transfer data using the HttpServlet interface using https protocol.
 */
public class HttpsCommunicator {
	
    private Vector message = new Vector();//rows of the message
    private Vector answer = new Vector();
    private String servletHost = "localhost";
    private int servletPort = 8081;
    private String urlPattern;
    private int timedOutValue = 5;
	
	/**
	 * empty contructor
     */
    public HttpsCommunicator(){ 
    }
	
	/**
	 * @param message strings of rows
     */
    public HttpsCommunicator(final Vector message){
        this.message = message;
    }
    
    /**
     * @param message vector with strings
     * @param servletHost servlet to message to
     * @param servletPort port of the servlet
     * @param urlPattern url path to servlet
     */
    public HttpsCommunicator(final Vector message, final String servletHost, 
                        final int servletPort, final String urlPattern){
        
        this.message = message;
        this.servletHost = servletHost;
        this.servletPort = servletPort;
        this.urlPattern = urlPattern;
    }
    
	
	/**
	 * in this constructor the message can be loaded up from the parameter file, one row per line
	 * @param messageFile parameter file name
     */
    public HttpsCommunicator(final String messageFile){
        try{
            File mf = new File(messageFile);//message file
            BufferedReader in = new BufferedReader(new FileReader(messageFile));
            String ins;
            while((ins=in.readLine()) != null){
                message.addElement(ins);
            }
        }
        catch(IOException ioe){
            System.err.println("ERROR: IO Exception occured while reading message file. Erasing message...");
            message.clear();//erase the message content
        }
        
    }
	/**
	 * @return the message prepared for transfer
     */
    public Vector getMessage(){
        return message;
    }
	
	/**
	 * @return response of servlet after the request is transfered
     */
    public Vector getAnswer(){
        return answer;
    }
	
	/**
	 * @return web address of the servlet
     */
    public String getServletHost(){
        return servletHost;
    }
	
	/**
	 * @return port where servlet running on. Default value is 8081
     */
    public int getServletPort(){
        return servletPort;
    }
	/**
	 * @return url pattern for servlet in web.xml
     */
    public String getServletURLPattern(){
        return urlPattern;
    }
	
	/**
	 * @return the url that may call the servlet
     */
    public String getURL(){
        return getHost()+getParameters();
    }
	
	/**
	 * @return timedOutValue in seconds
     */
    public int getTimedOutValue(){
        return timedOutValue;
    }
	
	
	/**
	 * @param message sets the message rows
     */
    public void setMessage(final Vector message){
        this.message = message;
    }
	
	/**
	 * @param servletHost sets the host address where servlet is running. valid is "https://addressOrIP" or "addressOrIP"
     */
    public void servletHost(final String servletHost){
        this.servletHost = servletHost;
    }
	
	/**
	 * @param servletPort sets the port where servlet is running. Default is 8081.
     */
    public void servletPort(final int servletPort){
        this.servletPort = servletPort;
    }
	
	/**
	 * @param urlPattern sets the urlPattern. Should be written after web.xml or .bnd files.
     */
    public void servletURLPattern(final String urlPattern){
        this.urlPattern = urlPattern;
    }
	
	/**
	 * @param timedOutValue sets the timedOutValue in seconds.
     */
    public void servletTimedOutValue(final int timedOutValue){
        this.timedOutValue = timedOutValue;
    }
	
	/**
	 * automatically creates a good url for https:// message based on class parameters. if the servlet pattern does not
	 * begins with slash (/) a slash character will be automatically added
	 * @return address of servlet
     */
    protected String getHost(){
        return ((servletHost.startsWith("https://"))?servletHost:("https://"+servletHost))+
                            ":"+Integer.toString(servletPort)+
                            ((urlPattern.startsWith("/"))?"":"/")+
                            urlPattern;
    }
	
	/**
	 * automatically creates a command for string arrays supposing all the row is a command.
     * @return the parameters used by the servlet
     */
    protected String getParameters(){
        String parameters = "?rowcount="+Integer.toString(message.size());
        for(int line = 0; line < message.size(); ++line){
            parameters += "&row"+Integer.toString(line)+"=";
            parameters += StringConvert.encode((String)message.elementAt(line));
        }
        return parameters;
    }
	
	/**
	 * sends the message to the servlet and stores the rows of its answer
     * @throws MalformedURLException bad url passed in
     * @throws IOException exception in stream, or no answer arrived in time
     */
    public void requestResponse() throws MalformedURLException, IOException{
        URL command = new URL(getURL());//URL open
        answer.clear();//every time we call the request response
        HttpsURLConnection connection = (HttpsURLConnection) command.openConnection();//connection is opened
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));//input stream from connection
        String ins;//input string
        int baseSec = Calendar.getInstance().get(Calendar.SECOND);//base second
        baseSec = ((baseSec + getTimedOutValue())>=60)?(baseSec - 60):baseSec;//wrap around at the end of the minute
        while(!in.ready()){//do not go further until incoming message is not ready
            if ((baseSec + getTimedOutValue()) == Calendar.getInstance().get(Calendar.SECOND)){
                throw new IOException("Connection timed out.");
            }
        }
            
        while((ins=in.readLine()) != null){//until there are incoming rows
            answer.addElement(StringConvert.decode(new String(ins)));//decode the incoming row
		}//end of while
    }
	
	/**
	 * sends a series of test messages to a local servlet and prints the answers
	 * @param args not used
     */
    public static void main(final String args[]){
        //init before trying
        final int testCount = 20; //number of test rounds
        final int delay = 1;
        final HttpsCommunicator transfer = new HttpsCommunicator();
        try{
            for (int test = 0; test < testCount; ++test){
				//fill the message up with rows
                final Vector message = new Vector();
                message.addElement(new String("*** Test sorozat ***"));
				//the test number in decimal form
				message.addElement(new String(""+(new Integer(test)).toString()));
				
				message.addElement(new String("01abcdefghijklmnopqrstvwxyz"));
                message.addElement(new String("02ABCDEFGHIJKLMNOPQRSTVWXYZ"));
                message.addElement(new String("030123456789012345678901234"));
				//the rest of rows are zero length strings
				message.addElement(new String(""));
                message.addElement(new String(""));
                message.addElement(new String(""));
                message.addElement(new String(""));
                
                transfer.setMessage(message);//set the message to transfer
                transfer.servletURLPattern("/servlet/CustomHttpServlet");//accept default servlet path
                transfer.servletHost("https://localhost");
                transfer.servletPort(8081);
                
                transfer.requestResponse();//doing it!!
                
                //clear the primary message
                transfer.getMessage().clear();//clear message
                //printing out the response that the Servlet feeds back to us
                final Enumeration e = transfer.getAnswer().elements();
				final String report = "Answer recieved from Servlet identified at: "+transfer.getServletURLPattern();
                System.out.println(report);
                for (int i = 0; i != report.length(); ++i){
                    System.out.print("-");
                }
                System.out.println();
				
				if (e != null){
					while(e.hasMoreElements()) {
						System.out.println((String)e.nextElement());
					}//end of while
				}
				else{
					System.out.println("null");
				}
                Thread.sleep(delay);
            }//end of test generation
		}//end of try
		catch(MalformedURLException me){
            System.err.println("ERROR: Invalid URL. This should not happen. If you see this there are serious problems in the code");
            System.err.println("-----------------------------------------------");
            System.err.println("URL: "+transfer.getURL());
            System.err.println("Error: "+((me!=null)?me.getMessage():("-") ));//the exception's message
            
            //what we get from the servlet
            System.err.println("Answer:");
            try{//try again...
                Enumeration e = transfer.getAnswer().elements();
                if (e != null){
                    while(e.hasMoreElements()) {
                        System.out.println((String)e.nextElement());
                    }//end of while
                }
                else{
                    System.out.println("No answer");
                }
            }
            catch(Exception e){
                System.out.println("Null Pointer. No elements in answer.");
            }
        }
        catch(IOException ioe){
            System.err.println("ERROR: IO exception has risen. This means there are some trouble in communication, maybe the Servlet's not running or the URL (the message) was to long.");
            System.err.println("-----------------------------------------------");
            System.err.println("URL: "+( (transfer!=null)?(transfer.getURL()):("-") ));
            System.err.println("Error: "+((ioe!=null)?ioe.getMessage():("-") ));//the exception's message
            
            //what we get from the servlet
            System.err.println("Answer:");
            try{//try again...
                Enumeration e = transfer.getAnswer().elements();
                if (e != null){
                    while(e.hasMoreElements()) {
                        System.out.println((String)e.nextElement());
                    }//end of while
                }
                else{
                    System.out.println("No answer");
                }
            }
            catch(Exception e){
                System.out.println("Null Pointer. No elements in answer.");
            }
        }
        catch (InterruptedException ie){
            System.err.println("ERROR: An InterruptedException occured. Thread was interrupted");
        }
        catch (Exception e){
            System.err.println("ERROR: Something terrible happened.");
            System.err.println("Source:"+e.getClass().getName());
            System.err.println("Message:"+e.getMessage());
        }
    }
}
