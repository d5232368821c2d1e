package com.dradara.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PipedReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class collects the trace of a threads invokation history and
 * places context labels into it.
 */

public class ContextTracer{

    static Hashtable threads = new Hashtable();

    protected static String getStackTrace() {

        PipedReader pr = new PipedReader();
        BufferedReader br = new BufferedReader(pr);

        try{
            CallStackWriter csw = new CallStackWriter(pr,new Throwable());
            csw.start();

            String res = new String();

            String line;
            // Skip the first two lines
            while (!br.ready());  // wait for the first line
            br.readLine(); br.readLine();

            while ((line = br.readLine()) != null) {
                // Skip the line prefix
                int startIndex = line.indexOf("")+3;
                // The method is followed by the parameter part in parentheses,
                // this part must be deleted
                int endIndex = line.indexOf('(');

                if (startIndex>=3 && endIndex>startIndex){
                    line = line.substring(startIndex,endIndex);
                }
                else{
                    line = "unknown";
                }
                res += line+",";
            }
            return res.substring(0,res.length()-1);
        }
        catch(IOException e){
            return "Backtrace failed!";
        }
    }

    public static void setContextLabel(String contextLabel){

        String conLabel = contextLabel.replace(',','_').replace('/','_');

        Vector labels = (Vector)threads.get(Thread.currentThread());

        if (labels == null){
            labels = new Vector();
            threads.put(Thread.currentThread(), labels);
            refreshThreadList();
        }

        String currentTrace = getStackTrace() ;

        currentTrace = currentTrace.substring(currentTrace.indexOf(',')+1);

        // A ket cimke nem tamaszkodhat egymasra, namely
        // nem lehet egyik cimke nyoma mas cimke nyomanak
        // a vegen
        Enumeration e = ((Vector)labels.clone()).elements();
        while(e.hasMoreElements()) {
            ContextLabel label = (ContextLabel)e.nextElement();
            // Ellenorizd, hogy az uj cimke nem tamaszkodika egy meglevore
            // ha igen, torold
            if (label.trace.endsWith(currentTrace)){
                labels.removeElement(label);
            }
        }
        labels.addElement(new ContextLabel(currentTrace, conLabel));

    }

    protected static void refreshThreadList() {

        Enumeration e = threads.keys();
        while (e.hasMoreElements()){
            Thread thread = (Thread)e.nextElement();
            if(!thread.isAlive())
                threads.remove(thread);
        }
    }

    public static String getContextTrace() {

        // Get the current stack trace
        String currentTrace = getStackTrace();

        // Get the labels of the current thread
        Vector labels = (Vector)threads.get(Thread.currentThread());

        // Cut down the stack trace

        currentTrace = currentTrace.substring(currentTrace.indexOf(',')+1);

        String contextTrace = traceFilter(currentTrace);

        if(labels != null){
            // Bejarni ezt a listat ugy, hogy a vegeredmenyben
            // csakis azok a cimkek szerepeljenek amelyeknek
            // a trace-je szerepel a currenttrace del
            Enumeration e = ((Vector)labels.clone()).elements();
            while(e.hasMoreElements()) {
                ContextLabel label = (ContextLabel)e.nextElement();

                if (currentTrace.endsWith(label.trace)){
                    // Insert the label name to its proper position:
                    // step back in contextTrace by as many commas as the label trace contains
                    int lab = label.trace.length()-1;
                    int contrc = contextTrace.length()-1;
                    while( (lab = label.trace.lastIndexOf(',',lab)-1)>-2 ){
                        contrc = contextTrace.lastIndexOf(',',contrc)-1;
                    }
                    contrc++;
                    // contrc points to a comma in contextTrace currently



                    contextTrace = contextTrace.substring(0,contrc)+
                                    "/"+
                                    label.name+
                                    contextTrace.substring(contrc);

                }
                else{
                    labels.removeElement(label);
                }
            }
        }
        return contextTrace;
    }
    private static String traceFilter(String currentTrace){
        int endIndex = currentTrace.length() + 1;

        int cutHere;

        while( ( cutHere = currentTrace.lastIndexOf( "com.dradara.brick.framework.KeyPressedListen" , endIndex-1 ) ) != -1 ){
            endIndex = cutHere;
        }

        cutHere = currentTrace.lastIndexOf( "com.dradara" , endIndex-1 );
        if ( cutHere != -1 ){
            cutHere = currentTrace.indexOf( ',' , cutHere );
            if ( cutHere != -1 ){
                endIndex = cutHere;
            }
        }

        return endIndex > currentTrace.length() ? currentTrace : currentTrace.substring(0,endIndex);
    }

    private static String userID = System.getProperty("user.name","UnknownUser");

    public static void setUserID(String userID_){
        userID = userID_;
    }

    public static String getUserID(){
        return new String(userID);
    }
}
