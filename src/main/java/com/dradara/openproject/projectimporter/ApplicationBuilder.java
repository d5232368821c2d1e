/*
 * Turns each parsed Application of the ProjectFile into an ApplicationFeature and adds it to the
 * BSW config of the matching board. For each application it builds catalog info and a version,
 * then converts requests and events. It then walks the channels: each channel's net variable is
 * found in its board's IOFeature, a NetVarAccess is created or reused with a type taken from a
 * catalog board, and a channel variable is linked to it. The ProjectBuilder supplies the Project
 * and the catalog, so both must be available when this runs.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;
import com.dradara.data.CatalogInfo;
import com.dradara.data.ChannelAccess;
import com.dradara.data.Event;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.IOChannel;
import com.dradara.data.IOFeature;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Permission;
import com.dradara.data.Project;
import com.dradara.data.Request;
import com.dradara.data.RequestData;
import com.dradara.data.UndefinedPropertyException;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.data.Version;
import com.dradara.util.MlsString;

import java.util.Vector;

public class ApplicationBuilder 
{
	private ProjectFile myFile;

	/**
	 * konstruktor für ApplicationBuilder
	 * 
	 * @param myFile: wo die projektfile abgespeichert ist
	 * */
	public ApplicationBuilder(ProjectFile myFile) {
		this.myFile = myFile;
	}
	
	/**
	 * wird applicationFeature gebildet
	 * 
	 * @param allBoards : alle Boards 
	 * @param prjBuilder: der ganze projekt stuktor
	 * */
	void buildApplicationFeature(Vector allBoards, ProjectBuilder prjBuilder)
	{
		Vector applications = myFile.getApplications();
		for (int i = 0; i < applications.size(); i++) 
		{
			Application app = (Application)applications.elementAt(i);
			
			CatalogInfo catInf = null;
			Version ver = null;
			
			// making CatalogInfo and Versons........
			if (app.getHexFile() != null){
				// With a hex file, the version, creation date and STN number come from it. Without
				// one, the STN number parsed from the project file is used and the version holds
				// no values.
				ver = new Version(app.getHexFile().getVersion(), app.getHexFile().getCreationDate());
				catInf = new CatalogInfo(new MlsString(null, app.getName()), new MlsString(null, app.getHexFile().getStnNumber()),
						new MlsString(null, app.getDescription()));
			}
			else
			{
				catInf = new CatalogInfo(new MlsString(null, app.getName()), new MlsString(null, app.getSTNNumber()),
						new MlsString(null, app.getDescription()));
				ver = new Version(null, null);
			}
			
			// create ApplicationFeature..........
			ApplicationFeature appFeat = new ApplicationFeature(catInf, ver);
			
			if (app.getHexFile() != null)
				appFeat.setApplicationFile(app.getHexFile());
			
			if (app.getRequests() != null)
			{
				// Requests.............. from Projectfile into ApplikationFeature
				for(int req = 0; req < app.getRequests().size(); req++)
				{
					ProjectRequest prjReq = (ProjectRequest)app.getRequests().elementAt(req);
					// Every request gets the fixed permission 15/15, and its data items are copied
					// in order.
					Request request = new Request(new MlsString(null, prjReq.getName()), prjReq.getHeader(),
							new Permission(15L, 15L));
					
					request.setHasCurrentValue(prjReq.hasDefaultValue());
					// RequetsData.........................
					for(int rDat = 0; rDat < prjReq.getAllRequestData().size(); rDat++)
					{
						ProjectRequestData prjReqData = (ProjectRequestData)prjReq.getAllRequestData().elementAt(rDat);
						// Each data item gets a decimal format whose only view is a logical one
						// carrying the parsed range; the physical view is left null.
						ExpressionFormat expFormat = new ExpressionFormat("DECIMAL", "DECIMAL");
						
						// create VariableView................
						VariableView var = new VariableView();
						var.setMaxValue(prjReqData.getMaximumvalue());
						var.setMinValue(prjReqData.getMinimumValue());
						
						expFormat.setViews(null, var);
						RequestData reqData = new RequestData(new MlsString(null, prjReqData.getName()),
								expFormat, prjReqData.getSize(), false);
						
						reqData.setDefaultValue(prjReqData.getDefaultValue());
						
						request.addRequestData(reqData);
					}
					appFeat.addRequest(request);
				}
			}
			
			if (app.getEvents() != null)
			{
				// Event...............from Projectfile into ApplikationFeature
				for(int j = 0; j < app.getEvents().size(); j++)
				{
					ProjectEvent prjEvent = (ProjectEvent)app.getEvents().elementAt(j);
					Event appEvent = new Event(new MlsString(null, prjEvent.getName()), prjEvent.getCode().toCharArray());
					
					// Visible events get permission 15/12, hidden ones 12/12.
					if(prjEvent.isVisible())
						appEvent.setPermission(new Permission(15L, 12L));
					else
						appEvent.setPermission(new Permission(12L, 12L));
					
					appFeat.addEvent(appEvent);
				}
			}
			
			
			Board applicationBoard = BSWConfigBuilder.findBoard(app.getMasterBoard() , allBoards);
			Board boardCatalog = null;
			applicationBoard.getBSWConfig().addFeature(appFeat);
			
			Project myProject = prjBuilder.getProject();
			
			// channels
			for(int k= 0; k < app.getChannels().size(); k++)
			{
				ProjectChannel prjChannel = (ProjectChannel)app.getChannels().elementAt(k);
				
				// When the catalog holds more than one board under the channel board's name, the
				// second entry serves as template, otherwise the first; e.g. two entries select
				// index 1.
				int numOfBoardInCat = prjBuilder.getESRACatalog().getBoardInfo(prjChannel.getBoard().getName()).getBoards().size();
				if(numOfBoardInCat > 1)
					boardCatalog = prjBuilder.getESRACatalog().getBoardInfo(prjChannel.getBoard().getName()).getBoards().get(1);
				else
					boardCatalog = prjBuilder.getESRACatalog().getBoardInfo(prjChannel.getBoard().getName()).getBoards().get(0);
				
				IOFeature ioFeat = (IOFeature)myProject.getBoardByID(prjChannel.getBoard().getID()).getBSWConfig().getFeature("IOFeature");
				// The net variable is looked up by the channel's net variable ID with scope 0;
				// channels whose net variable is not found are skipped.
				NetVar ioNetVar = ioFeat.getNetVar(prjChannel.getNetVarID(),0);
				
				if (ioNetVar == null)
					continue;
				
				// One access exists per net variable: later channels on the same net variable
				// reuse it and only add their channel access.
				NetVarAccess nvAccess = appFeat.getNetVarAccessByNetVar(ioNetVar);	
				if (nvAccess == null)
				{
					int type = 0;
					// The template's access type for the same ID and scope is used; if the catalog
					// throws UndefinedPropertyException the type stays 0.
					try 
					{
						boardCatalog.getBSWConfig();
						boardCatalog.getBSWConfig().getApplicationFeature();
						ioNetVar.getNetVarID();
						type = boardCatalog.getBSWConfig().getApplicationFeature().getNetVarAccessByNetVarID(ioNetVar.getNetVarID(), ioNetVar.getScope()).getType();
					} 
					catch (UndefinedPropertyException e) {
					}
					
					// A net variable whose BSW config equals the feature's own is local. Catalog
					// types 0, 2 and 5 become 2 and any other becomes 3, with node 0; e.g. catalog
					// type 1 gives 3.
					if (ioNetVar.getBSWConfig().equals(appFeat.getBSWConfig()) )
					{
						switch(type)
						{
						case 0:
						case 2:
						case 5:
							type = 2;
							break;
							
						default:
							type = 3;
						}
						
						nvAccess = new NetVarAccess(ioNetVar, type, 0);
					}
					else
					{		
						// For a net variable of another config, catalog type 2 becomes access type
						// 0 and type 3 becomes 1, each with that config's base node number, and
						// the net variable's board is recorded as slave.
						if(type == 2)
						{
							nvAccess = new NetVarAccess(ioNetVar, 0, ioNetVar.getBSWConfig().getBaseNodeNumber());
						}
						if (type == 3)
						{
							nvAccess = new NetVarAccess(ioNetVar, 1, ioNetVar.getBSWConfig().getBaseNodeNumber());
						}
						// Any other catalog type gives no access, and the channel is skipped.
						if (nvAccess == null)
							continue;
						nvAccess.setSlave(ioNetVar.getBoard());					
					}
					
					appFeat.addNetVarAccess(nvAccess);
				}
				
				// The template variable is named identifier_netVarID, while the application's
				// variable is named identifier_boardID. E.g. identifier AI1, net variable 4 on
				// board 7 looks up AI1_4 and creates AI1_7. Without a template the channel gets no
				// variable.
				Variable var = boardCatalog.getBSWConfig().getApplicationFeature().getVariableByName(prjChannel.getIdentifier() + "_" + ioNetVar.getNetVarID());
				if (var !=  null)
				{
					int size = var.getSizeInBits();
					Variable channelVariable = appFeat.getVariableByName(prjChannel.getIdentifier() + "_" + prjChannel.getBoard().getID());
					// A variable already present for the same identifier and board is reused; a
					// new one takes its bit size from the template.
					if (channelVariable == null)
					{
						channelVariable = new Variable(new MlsString(null, prjChannel.getIdentifier() + "_" + prjChannel.getBoard().getID()),
								createExpFormatForCh((IOChannel)ioNetVar.getChannelByName(prjChannel.getIdentifier()), prjChannel, size), size);
					}
							
					// Only an empty description is filled with the channel name, so an existing
					// one is kept.
					if (channelVariable.getDisplayFormat().getDescription().equals(""))
					{
						channelVariable.getDisplayFormat().setDescription(new MlsString(null, prjChannel.getName()));
					}
					ChannelAccess chAccess = new ChannelAccess(ioNetVar.getChannelByName(prjChannel.getIdentifier()), channelVariable);
					appFeat.addVariable(channelVariable);
					nvAccess.addChannelAccess(chAccess);
				}
			}
		}
	}

	/**
	 * createt aus dem IOchannel und Projectchannel zusammengesetzte
	 * 
	 * @param channel : IOChannel
	 * @param prjChannel: ProjectChannel
	 * @param size: size of variable
	 * */
	private ExpressionFormat createExpFormatForCh(IOChannel channel, ProjectChannel prjChannel, int size) 
	{
		ExpressionFormat expFormat = new ExpressionFormat("DECIMAL", "DECIMAL");
		
		double factor  = prjChannel.getFactor();
		double offset  = prjChannel.getOffset(); 
		// Factor 1 and offset 0 need no scaling. Only a logical view with the unit is set, and no
		// view at all when the unit is empty.
		if (factor == 1. && offset == 0.)
		{
			
			if(prjChannel.getUnit().length() != 0)
			{
				VariableView logView = new VariableView();
				logView.setMinValue(0.);
				logView.setMaxValue(Math.pow(2, size) - 1);
				logView.setUnit(new MlsString(null, prjChannel.getUnit()));
				
				expFormat.setViews(null, logView);
			}
			
		} else 
		{
			// Otherwise the logical view spans the raw range 0 to 2^size-1 and the physical view
			// maps it linearly. E.g. size 8, factor 0.5, offset 10 gives logical 0..255 and
			// physical 10..137.5.
			VariableView logicView = new VariableView();
			logicView.setMinValue(0.);
			logicView.setMaxValue(Math.pow(2, size) - 1);
			
			VariableView physView = new VariableView();
			physView.setUnit(new MlsString(null, prjChannel.getUnit()));
			physView.setMinValue(offset);
			physView.setMaxValue((Math.pow(2, size) - 1) * factor  + offset);
			expFormat.setViews(physView, logicView);
		}
		
		return expFormat;
	}
}
