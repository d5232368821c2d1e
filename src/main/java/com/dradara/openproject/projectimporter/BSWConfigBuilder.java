/*
 * Builds a BSW configuration for each imported board that the catalog knows, then attaches the
 * remaining board features in a fixed sequence. For every project board whose name the catalog
 * lists, buildBSWConfigs copies the catalog's name, STN number, version and generation into a new
 * BSWConfig. It registers that config on both the project and the board and adds events taken from
 * the matching ProjectBoard of the parsed file. Internal errors, FMN masters, IO, applications,
 * the MMI config, EHL and PD features are then built over the same board list, with the progress
 * listener advanced after each stage. The static find methods pair a model Board with its parsed
 * ProjectBoard and back.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.data.HardwareSegment;
import com.dradara.data.Project;
import com.dradara.data.RTCConfig;
import com.dradara.data.Version;
import com.dradara.openproject.ImportException;
import com.dradara.project.IProjectOpenListener;
import com.dradara.util.MlsString;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class BSWConfigBuilder {
	private ProjectFile myProjectFile;
	private ProjectBuilder myBuilder;
	/**
	 * Collects every BSWConfig created in the catalog loop, in the order of the project's board
	 * list.
	 */
	private Vector bswConfigs = new Vector();
	private IProjectOpenListener progress;

	public BSWConfigBuilder(ProjectFile file, ProjectBuilder builder, IProjectOpenListener progress) {
		this.progress = progress;
		myBuilder = builder;
		myProjectFile=file;
	}

	void buildBSWConfigs() throws ImportException {
		myProjectFile.getApplications();
		Vector allBoards = myBuilder.getProject().getBoards();

		for (int i = 0; i < allBoards.size(); i++) {
			// The board is fetched again by its ID, so the object configured is the one the
			// project returns for that ID.
			Board board = myBuilder.getProject().getBoardByID(
					((Board) allBoards.elementAt(i)).getBoardID());
			// Null when the catalog has no entry for this board name; such boards get neither a
			// BSW config nor board events here.
			BSWConfig boardBSW = getBoardBSWInfo(board.getName());
			if (boardBSW != null) {
				CatalogInfo cat = new CatalogInfo(new MlsString(null, boardBSW
						.getCatalogInfo().getName()), new MlsString(null, boardBSW
						.getCatalogInfo().getSTNNumber()));
				Version ver = new Version(boardBSW.getVersion()
						.getVersionNumber(), boardBSW.getVersion().getDate());
				// The node number comes from the project board, not the catalog; only name, STN
				// number, version number and date, and generation are copied from the catalog
				// config.
				BSWConfig bsw = new BSWConfig(board.getNodeNumber(), cat, ver);
				bsw.setGeneration(boardBSW.getGeneration());
				myBuilder.getProject().addBSWConfig(bsw);
				board.setBSWConfig(bsw);
				// A parsed board with the same ID, node and name must exist, because
				// buildBoardEvents reads the name and events of the board it is given.
				bsw.addFeature(new BoardEventBuilder().buildBoardEvents(findProjectBoard (board,
						myProjectFile.getBoardSection().getBoards()), myBuilder.getESRACatalog()));
				bswConfigs.addElement(bsw);
			}
		}
		// Progress is advanced eight times in all: once after this loop and once after each of the
		// seven later stages.
		progress.next();

		InternalErrorBuilder interErrorBuilder = new InternalErrorBuilder();
		interErrorBuilder.buildFeature(myBuilder.getProject().getBoards(),
				myBuilder.getESRACatalog());
		progress.next();

		FMNMasterBuilder fmnMasterBuilder = new FMNMasterBuilder();
		fmnMasterBuilder.buildFMNMasters(
				myBuilder.getProject().getBoards(), myProjectFile
						.getBoardSection().getBoards());
		progress.next();

		IOBuilder ioBuilder = new IOBuilder(myBuilder);
		ioBuilder.buildIOFeature(myBuilder.getProject().getBoards(), myProjectFile
				.getBoardSection().getBoards());
		progress.next();

		ApplicationBuilder appBuilder = new ApplicationBuilder(myProjectFile);
		appBuilder.buildApplicationFeature(myBuilder.getProject().getBoards(), myBuilder);
		progress.next();

		// This stage reads each board's application feature, so it stays after the application
		// stage.
		buildMMIFeature (myBuilder.getProject().getBoards());
		progress.next();

		EHLBuilder ehlBuilder = new EHLBuilder(myProjectFile);
		ehlBuilder.buildEHLFeature(myBuilder);
		progress.next();

		PDBuilder pdBuilder = new PDBuilder(myProjectFile);
		pdBuilder.buildPDFeature(myBuilder.getProject());
		progress.next();
	}

	/**
	 * Looks up the catalog project for a board name and returns the BSW config of a board in its
	 * first hardware segment: the second board when that segment holds more than one (boards [A,
	 * B] give B's config), otherwise the first; null when the name is not in the catalog.
	 */
	private BSWConfig getBoardBSWInfo (String name){
		Project catalog = myBuilder.getESRACatalog().getBoardInfo(name);
		if (catalog==null) {
			return null;
		}
		List<HardwareSegment> hwVector = catalog.getHardwareSegments();
		HardwareSegment hw = hwVector.get(0);
		if (hw.getBoards().size()>1) {
			return hw.getBoard(1).getBSWConfig();
		}
		return hw.getBoard(0).getBSWConfig();
	}

	/**
	 * Matches on board ID, node number and exact name together and returns the first hit, or null;
	 * findBoard below applies the same three tests in the other direction.
	 */
	static ProjectBoard findProjectBoard (Board board, Vector prjBoards){
		for (int i=0; i<prjBoards.size(); i++){
			ProjectBoard prb = (ProjectBoard) prjBoards.elementAt(i);
			if (prb.getID() == board.getBoardID() &&
					prb.getNodeNumber() == board.getNodeNumber() &&
					prb.getName().compareTo(board.getName()) == 0)
				return prb;
		}
		return null;
	}
	
	static Board findBoard (ProjectBoard prjBoard, Vector boards){
		for (int i=0; i<boards.size(); i++){
			Board brd = (Board) boards.elementAt(i);
			if (brd.getBoardID() == prjBoard.getID() &&
					brd.getNodeNumber() == prjBoard.getNodeNumber() &&
					brd.getName().compareTo(prjBoard.getName()) == 0)
				return brd;
		}
		return null;
	}

	private void buildMMIFeature(Vector allBoards) {
		Board mmi = null;
		boolean isRTC = false;
		for (int i = 0; i < allBoards.size(); i++) {
			// A later matching board replaces an earlier one; isRTC stays true once any "MMI-RTC"
			// board is seen, even if a later "MMI" board becomes mmi.
			if (((Board) allBoards.elementAt(i)).getName().compareTo("MMI") == 0)
				mmi = (Board) allBoards.elementAt(i);
			if (((Board) allBoards.elementAt(i)).getName().compareTo("MMI-RTC") == 0) {
				isRTC = true;
				mmi = (Board) allBoards.elementAt(i);
			}
		}
		if (mmi == null)
			return;

		// Unlike the catalog-based configs above, this one is built from fixed values and receives
		// no events.
		CatalogInfo cat = new CatalogInfo(new MlsString(null, mmi.getName()), 
				new MlsString(null, "00000"));
		Version ver = new Version("1.0", new Date(0));
		BSWConfig bsw = new BSWConfig(mmi.getNodeNumber(), cat, ver);
		myBuilder.getProject().addBSWConfig(bsw);
		mmi.setBSWConfig(bsw);

		// The mother board is read from the MMI's own rack backplane, using the MMI's position on
		// it.
		int mmiPos = mmi.getHardwareSegment().getRack().getBackPlane().getPosition(mmi);
		Board mother = mmi.getHardwareSegment().getRack().getBackPlane()
				.getBoardAtPosition(mmiPos, false);
		// we got the MMI mother board
		// the first free netvar might be the number 10 if there are no
		// application on the MMI mother
		if (isRTC)
			myBuilder.getProject().setRTCConfig(new RTCConfig(mother));
		int nvNum = 10;

		// count the boards with BSW that are not on the MMI mother node
		for (int i = 0; i < allBoards.size(); i++) {
			Board brdToMMI = (Board) allBoards.elementAt(i);
			if (brdToMMI.getBSWConfig() == null)
				continue;
			if (brdToMMI.getNodeNumber() == mother.getNodeNumber())
				continue;
			// a board with (BSW and) application
			if (brdToMMI.getBSWConfig().getApplicationFeature() != null)
				nvNum++;
		}
	}
}
