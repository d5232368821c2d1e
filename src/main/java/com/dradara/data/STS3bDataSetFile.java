package com.dradara.data;

/**
 * ST-Specific View of an S3b data set ApplicationFile object.
 *
 * This is really no sub-class of S3bAppFile - it is only
 * a wrapper which allows separate visitors for the different
 * application file classes.
 *
 */
public class STS3bDataSetFile
{
      /** The application file */
      private final ApplicationFile appFile;

   /**
    * Constructor of this object.
    *
    * @param appFile Application File
    */
   public STS3bDataSetFile( ApplicationFile appFile )
   {
       // The file is stored as given; null is not rejected.
       this.appFile = appFile;
   }

   /**
    * @see com.dradara.data.Container#accept
    * @param v Visitor
    */
   public void accept( Visitor v )
   {
       // Unlike the other wrappers, this one routes to visitDataSetS3BFFile, so data set files get
       // their own visitor handling.
       v.visitDataSetS3BFFile( appFile );
   }

	/**
    * Get the Application File.
    *
	 * @return Application File
    */
   public ApplicationFile getApplicationFile()
   {
       return appFile;
   }
}
