/*
 * Thread that prints a throwable's stack trace into a pipe connected to the given reader, then
 * closes it so the reader sees end of stream.
 */
package com.dradara.util;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintWriter;

class CallStackWriter extends Thread{
    PrintWriter pw;
    Throwable   t;
    CallStackWriter(final PipedReader pr, final Throwable t){
        this.t = t;
        try{
            this.pw = new PrintWriter(new PipedWriter(pr));
        }
        catch(IOException e){
            this.pw.println("TraceFailed");
        }
        
    }

    @Override
    public void run(){
        t.printStackTrace(pw);
        pw.close();
    }
}
