/*
 * Describes one hardware board: its catalog entry, node number, address size, the software
 * configuration it runs and optional IP settings. setBSWConfig keeps the board list in BSWConfig
 * in step with this object's reference. Type queries such as isCB12A, isI3hu and
 * isPositionInfoBoard combine the catalog name or STN number with the attached configuration and
 * its generation. Boards sort by board ID.
 */
package com.dradara.data;

import com.dradara.project.ProjectProperties;
import com.dradara.util.MlsString;

import java.util.Locale;

public class Board implements Comparable {
  public static final String HCM2 = "HCM2";
  public static final String I3HU_BM = "i3HU BM";

  private int boardID;
	private int nodeNumber;
	private int addressSizeInBits;
  private String initialLevel;
  private String projectKey;  
	private BSWConfig bswConfig;
	private CatalogInfo catalogInfo;
	private HardwareSegment hardwareSegment;
	private boolean operatorStartedDownload = false;
	private BoardIPConfig ipConfig = null;
	private boolean stnNumberCheck = false;  
	
	public Board( int boardID, CatalogInfo catalogInfo ) {
    this.boardID = boardID;
		// Node number and address size start at -1 until set.
		this.nodeNumber = -1;
		this.addressSizeInBits = -1;
    this.initialLevel = "";
		this.bswConfig = null;
		this.catalogInfo = catalogInfo;
    // Upper-cases the name in the given CatalogInfo itself, so anyone else sharing that object
    // sees the change.
    catalogInfo.setName( new MlsString( null, catalogInfo.getName().toUpperCase( Locale.ENGLISH ) ) );
		this.hardwareSegment = null;
	}
  
  /**
   * Can return null, in case the board is not CB12A
   */
  public BoardIPConfig getIpConfig() {
    return this.ipConfig;
  }

  public void setIpConfig(BoardIPConfig ipConfig) {
    this.ipConfig = ipConfig;
  }

  public int getNodeNumber() {
		return this.nodeNumber;
	}
	
	public void setNodeNumber( int nodeNumber ) {
		this.nodeNumber = nodeNumber;
	}
	
	public int getAddressSizeInBits() {
		return this.addressSizeInBits;
	}
	
	public void setAddressSizeInBits( int size ) {
		this.addressSizeInBits = size;
	}
	
  public String getInitialLevel() {
    return this.initialLevel;
  }
  
  public void setInitialLevel( String newValue ) {
    this.initialLevel = newValue;
  }
  
	public BSWConfig getBSWConfig() {
		return this.bswConfig;
	}
	
	public void setBSWConfig( BSWConfig aBswConfig ) {
		// Detach before attach: the old config drops this board, then the new one adds it. Passing
		// null just detaches. Passing the current config removes and re-adds the board, which
		// moves it to the end of that config's list.
		if (this.bswConfig != null) {
			this.bswConfig.removeBoard( this );
		}
		
		this.bswConfig = aBswConfig;
		
		if (this.bswConfig != null) {
			this.bswConfig.addBoard( this );
		}
	}

  public boolean hasBSWConfig() {
    return this.bswConfig != null;
  }

	public CatalogInfo getCatalogInfo() {
		return this.catalogInfo;
	}
	
	public void setCatalogInfo( CatalogInfo catalogInfo ) {
		this.catalogInfo = catalogInfo;
	}

  public String getName() {
    return this.catalogInfo.getName();
  }
  
  public String getNameM03() {
    char[] n = new char[3];
    // Takes characters 0, 2 and 3, skipping index 1. A name "MX04A" gives "M04", which maps to
    // "M03". Names shorter than four characters throw StringIndexOutOfBoundsException.
    n[0] = this.catalogInfo.getName().charAt(0);
    n[1] = this.catalogInfo.getName().charAt(2);
    n[2] = this.catalogInfo.getName().charAt(3);
    String nn = new String(n);
    return nn.equals("M04") ? "M03" : nn;
  }
  
  public String getNameM03B() {
    // Same as getNameM03 plus character 4, so at least five characters are needed; "MX04B" gives
    // "M04B" and returns "M03B".
    char[] n = new char[4];
    n[0] = this.catalogInfo.getName().charAt(0);
    n[1] = this.catalogInfo.getName().charAt(2);
    n[2] = this.catalogInfo.getName().charAt(3);
    n[3] = this.catalogInfo.getName().charAt(4);
    String nn = new String(n);
    return nn.substring(0, 3).equals("M04") ? "M03" + nn.substring(3) : nn;
  }
  
  public String getNameMB03B() {
    // Uses the first five characters as they are; "MB04C1" gives "MB04C", returned as "MB03C".
    // Shorter names throw StringIndexOutOfBoundsException.
    String nn = this.catalogInfo.getName().substring(0, 5);
    return nn.substring(0, 4).equals("MB04") ? "MB03" + nn.substring(4) : nn;
  }

  public String getDescription() {
    return this.catalogInfo.getDescription();
  }
	
	public String getSTNNumber() {
		return this.catalogInfo.getSTNNumber();
	}
	
	public HardwareSegment getHardwareSegment() {
		return this.hardwareSegment;
	}
	
	protected void setHardwareSegment( HardwareSegment segment ) {
		this.hardwareSegment = segment;
	}

  public int getBoardID() {
    return this.boardID;
  }
  
  public void setBoardID( int boardID ) {
    this.boardID = boardID;
  }

  public void accept( Visitor visitor ) {
    visitor.visitBoard( this );
    if ( this.catalogInfo != null ) {
      this.catalogInfo.accept( visitor );
    }
  }

  public int compareTo( Object other ) {
    if ( !( other instanceof Board ) )
      throw new ClassCastException( "Cannot compare objects." );
    
    // Orders by board ID only, so BSWConfig.getBaseBoard and TreeSets treat boards with equal IDs
    // as the same.
    return this.boardID - ((Board)other).getBoardID();
  }

  public boolean hasOperatorStartedDownload() {
    return this.operatorStartedDownload;
  }

  public void setOperatorStartedDownload( boolean value) {
    this.operatorStartedDownload = value;
  }

  public boolean isCB12A() {
  	// A board counts as CB12A either by its catalog name (any case) or simply by having IP
  	// settings.
  	return ( catalogInfo != null && catalogInfo.getName().toUpperCase(Locale.ENGLISH).contains("CB12A")) || this.ipConfig != null;
  }
  
  public boolean isEthernetSupportedBoard() {
  	// When the board is not CB12A, the catalog name is read without a null check.
  	return isCB12A() || catalogInfo.getName().toUpperCase(Locale.ENGLISH).contains("CB09F");
  }

  public boolean hasHCM2Feature() {
    return getBSWConfig() != null && getBSWConfig().getHcm2Feature() != null;
  }

  public boolean isI3hu() {
    // Requires both a matching STN number and an HCM2 feature on the attached configuration; a
    // board with no configuration is never i3HU.
    return catalogInfo != null && ProjectProperties.getEEC().equalsSTN(I3HU_BM, catalogInfo.getSTNNumber())
        && getBSWConfig() != null && getBSWConfig().getHcm2Feature() != null;
  }

  public BSWGeneration getGeneration() {
    return getBSWConfig() == null ? BSWGeneration.UNKNOWN : getBSWConfig().getGeneration();
  }

  public boolean isPositionInfoBoard() {
  	// Boards that are CB12A report position info whatever their generation; others only when on
  	// BSW3GEN.
  	return isCB12A() || getGeneration() == BSWGeneration.BSW3GEN;
  }

  public String getProjectKey() {
    return this.projectKey;
  }

  public void setProjectKey( String projectKey ) {
    this.projectKey = projectKey;
  }
  
  public String toString() {
    return "Board @ " + this.nodeNumber;
  }

  /**
   * @param stnNumberCheck the stnNumberCheck to set
   */
  public void setStnNumberCheck(boolean stnNumberCheck) {
    this.stnNumberCheck = stnNumberCheck;
  }

  /**
   * @return the stnNumberCheck
   */
  public boolean isStnNumberCheck() {
    return stnNumberCheck;
  }
}
