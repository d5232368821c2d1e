package com.dradara.openproject.projectimporter;

import com.dradara.project.FilteredInputStreamReader;
import com.dradara.util.CharConvert;
import com.dradara.util.OEMMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * Class of processing hsp basic section.
 */
public class HSPBasicsSection
{
  /**
   * Application flags, 1 means relevant.
   */
  private int[] application;
  private HSPEVGSection hspevg;
  private HSPEVSection hspev;

  /**
   * Create HSP basics section object.
   * @param fileContent background file data.
   */
  public HSPBasicsSection( Vector fileContent )
  {
    parseSection( fileContent );
  }


  /**
   * Parse sectiondata and fill up class parameter.
   * @param sectionData background file data.
   */
  void parseSection( Vector sectionData )
  {
    int vectorindex = 0;
    String subItem;
    //channelitem=
    subItem = ( String )sectionData.elementAt( vectorindex );
    // The first entry "...=N" is followed by N skipped entries. The next "...=M" gives M
    // application flags, one integer per entry, so ["c=2", a, b, "a=3", "1", "0", "1"] gives
    // [1,0,1].
    int itemData = Integer.parseInt( subItem.substring( subItem.indexOf( "=" ) + 1 ) );

    vectorindex += itemData + 1;
    //Get application data:
    subItem = ( String )sectionData.elementAt( vectorindex );
    //Get itemdata = number of applications
    itemData = Integer.parseInt( subItem.substring( subItem.indexOf( "=" ) + 1 ) );
    application = new int[ itemData ];

    for( int i = 0; i < itemData; i++ )
    {
      vectorindex++;
      application[ i ] = Integer.parseInt( ( String )sectionData.elementAt( vectorindex ) );
    }
  }


  /**
   * Add HSP EV Section object.
   * @param hspev hsp ev section.
   */
  void addProjectEvSect( HSPEVSection hspev )
  {
    this.hspev = hspev;
  }


  /**
   * Add HSP GEV Section object.
   * @param hspevg project group env variable section.
   */
  void addProjectEvgSect( HSPEVGSection hspevg )
  {
    this.hspevg = hspevg;
  }


  /**
   * Get HSP EV Section object.
   * @return hspev depend hsp onto ev section.
   */
  HSPEVSection getProjectEnvVarSection()
  {
    return hspev;
  }

  HSPEVGSection getProjectEnvVarGroupSection()
  {
    return hspevg;
  }

  /**
   * Assignm environment variable and groups of all applications.
   * @param myProject object of project.
   */
  void processSectionData( ProjectFile myProject )
  {
    // Flags match applications by position, so there must be at least as many applications as
    // flags. Only flag 1 gets environment data, which needs HSPEV and HSPEVG to have been read.
    for( int i = 0; i < application.length; i++ )
    {
      Application app = ( Application )myProject.getApplications().elementAt( i );
      if( application[ i ] == 1 )
      {
        if( app.getHexFile() == null )//Case A, EV and EVG are belonging to application.
        {
            app.setEnvVariables( hspev.getEnvVars() );
            app.setEnvGroups( hspevg.getGroups() );
        }
        else //Case B, EV and EVG are read from external files.
        {
          String fileName = app.getHexFile().getName();
          String projectFile=myProject.getOriginalProjectPath();

          // The path is the project path without its extension, then a literal backslash and the
          // hex name. "C:\p\proj.prj" with "APP1" gives "C:\p\proj\APP1.ehf".
          File ehf = new File( projectFile.substring(0,projectFile.lastIndexOf( "." ))+"\\"+fileName + ".ehf" );
          if( ehf.exists() )
          {
            //Open file: fileName.ehf, read data:
              readAndSetEHIntoApp( ehf, app );
          }
          else
          {
            app.setEnvVariables( hspev.getEnvVars() );
            app.setEnvGroups( hspevg.getGroups());
          }
        }
      }
    }
  }

  /**
   * Read environment data from .ehf files.
   * @param ehfFile ehf file.
   * @param myApp app which is read.
   */
  void readAndSetEHIntoApp( File ehfFile, Application myApp )
  {
    FilteredInputStreamReader rf = null;
        try
        {
            rf = new FilteredInputStreamReader( new FileInputStream( ehfFile ),
                                                new CharConvert( new OEMMap() ) );
        }
        catch( FileNotFoundException e )
        {
            // A missing file leaves the application unchanged.
            return;
        }

    Vector envData = new Vector();
    Vector groups = new Vector();
    try
    {
      String lines;
      for( lines = nextLine( rf ); lines.compareTo( "<ENVDAT>" ) != 0; lines = nextLine( rf ) )
        {}
      lines = nextLine( rf );
      while( lines.compareTo( "</ENVDAT>" ) != 0 )
      {
        // Empty lines and lines starting with an apostrophe are left out of the variables, while
        // all group lines are kept.
        if( lines.length() != 0 && !lines.startsWith( "\'" ) )
        {
          envData.add( lines );
        }
        lines = nextLine( rf );
      }
      HSPEVSection readEnvVars = new HSPEVSection( envData, true );
      for( ; lines.compareTo( "<ENVGRP>" ) != 0; lines = nextLine( rf ) )
        {}
      lines = nextLine( rf );
      while( lines.compareTo( "</ENVGRP>" ) != 0 )
      {
        groups.add( lines );
        lines = nextLine( rf );
      }
      // Groups are resolved against the variables read from this file.
      HSPEVGSection readEnvGroups = new HSPEVGSection( groups, readEnvVars );
      // Values are set only after both blocks are parsed, so a read failure leaves the application
      // unchanged.
      myApp.setEnvVariables( readEnvVars.getEnvVars() );
      myApp.setEnvGroups( readEnvGroups.getGroups() );
    }
    catch( IOException e )
    {
      //Do nothing.
    }
    finally
    {
      try
      {
        rf.close();
      }
      catch( Exception e )
      {
        //Do nothing.
      }
    }
  }

  private static String nextLine( FilteredInputStreamReader rf ) throws IOException
  {
    String line = rf.readLine();
    if( line == null )
    {
      throw new IOException( "Unexpected end of file" );
    }
    return line;
  }
}
