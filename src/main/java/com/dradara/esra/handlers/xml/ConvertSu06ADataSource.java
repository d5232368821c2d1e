package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLMeasurementConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAcceleratorSensor;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogChannels;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06AAnalogOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ADigitalChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ARelayOutputChannel;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSu06ARoot;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLSystemChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAcceleratorChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAnalogChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AAnalogChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADigitalChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ADigitalChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AErrorChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06AOutputChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a.XMLV2Su06ARoot;

import java.math.BigInteger;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBElement;

class ConvertSu06ADataSource {

	/** Channel id of the relay output of the SU06A data source. */
	private static final int RELAY_CHANNEL_ID = 0;

	/**
	 * Converts the SU06A data source. Every channel of the old root is written, and the SU06A
	 * entry of the channel list selects the measured ones. Each channel gets the id registered for
	 * its old element, so the measured channel lookups find it. An output with an expression gets
	 * a global expression channel carrying that expression; the pair goes into exprSu06ChMap,
	 * where the measured channel of the expression is linked to the output later.
	 */
	static XMLV2Su06ADataSource convert(XMLMeasurementConfiguration xmlConfig, XMLV2Channels xmlChannelsList,
			XMLV2ExpressionDataSource xmlGlobalExpressionDataSource, XMLV2Channels xmlGlobalExpChannelsList,
			Map<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> exprSu06ChMap) {
		XMLSu06ARoot oldRoot = xmlConfig.getChannels().getDataSources().getSu06ADataSource().getSu06ARoot();

		XMLV2Su06ADataSource su06aDataSource = new XMLV2Su06ADataSource();
		su06aDataSource.setId(ST03AConfigurationConverter.getUniqueId(su06aDataSource));
		XMLV2DataSource xmlDataSource = new XMLV2DataSource();
		xmlDataSource.setDataSourceRefID(su06aDataSource.getId());

		XMLV2Su06ARoot root = new XMLV2Su06ARoot();
		root.setCycleTime((int) oldRoot.getCycleTime());

		for (XMLSu06AAnalogChannels oldFolder : oldRoot.getSu06AAnalogChannels()) {
			XMLV2Su06AAnalogChannels folder = new XMLV2Su06AAnalogChannels();
			folder.setGroupId(oldFolder.getGroupId() == null ? 0 : oldFolder.getGroupId().intValue());
			folder.setInputRange(oldFolder.getInputRange());
			for (XMLSu06AAnalogChannel oldCh : oldFolder.getSu06AAnalogChannel()) {
				XMLV2Su06AAnalogChannel ch = new XMLV2Su06AAnalogChannel();
				ch.setId(ST03AConfigurationConverter.getUniqueId(oldCh));
				ch.setChannelId(toInt(oldCh.getChannelId()));
				ch.setName(oldCh.getAliasName());
				ch.setDescription(oldCh.getName());
				ch.setTransformation(oldCh.isIsTransformed());
				ch.setSiTransformation(oldCh.isSiTransformation());
				ch.setFactor(oldCh.getFactor());
				ch.setOffset(oldCh.getOffset());
				ch.setUnit(oldCh.getUnit() != null ? oldCh.getUnit() : "");
				folder.getSu06AAnalogChannel().add(ch);
				addChannel(xmlDataSource, ch.getId(), oldCh);
			}
			XMLSu06AAcceleratorSensor oldSensor = oldFolder.getSu06AAcceleratorSensor();
			if (oldSensor != null) {
				XMLV2Su06AAcceleratorChannel ch = new XMLV2Su06AAcceleratorChannel();
				ch.setId(ST03AConfigurationConverter.getUniqueId(oldSensor));
				ch.setChannelId(toInt(oldSensor.getChannelId()));
				ch.setName(oldSensor.getAliasName());
				ch.setDescription(oldSensor.getName());
				ch.setTransformation(oldSensor.isIsTransformed());
				ch.setSiTransformation(oldSensor.isSiTransformation());
				ch.setFactor(oldSensor.getFactor());
				ch.setOffset(oldSensor.getOffset());
				ch.setUnit(oldSensor.getUnit() != null ? oldSensor.getUnit() : "");
				ch.setAnalogFilter(parseInt(oldSensor.getAnalogFilter()));
				folder.setSu06AAcceleratorChannel(ch);
				addChannel(xmlDataSource, ch.getId(), oldSensor);
			}
			root.getSu06AAnalogChannels().add(folder);
		}

		XMLV2Su06ADigitalChannels digitalChannels = new XMLV2Su06ADigitalChannels();
		if (oldRoot.getSu06ADigitalChannels() != null) {
			// The old file stores the level's description, e.g. "37.5V (e.g.: EB01B)".
			String level = oldRoot.getSu06ADigitalChannels().getComparisonLevel();
			digitalChannels.setComparisonLevel(level != null && level.startsWith("37") ? "CL_37V" : "CL_10V");
			for (XMLSu06ADigitalChannel oldCh : oldRoot.getSu06ADigitalChannels().getSu06ADigitalChannel()) {
				XMLV2Su06ADigitalChannel ch = new XMLV2Su06ADigitalChannel();
				ch.setId(ST03AConfigurationConverter.getUniqueId(oldCh));
				ch.setChannelId(toInt(oldCh.getChannelId()));
				ch.setName(oldCh.getAliasName());
				digitalChannels.getSu06ADigitalChannel().add(ch);
				addChannel(xmlDataSource, ch.getId(), oldCh);
			}
		} else {
			digitalChannels.setComparisonLevel("CL_10V");
		}
		root.setSu06ADigitalChannels(digitalChannels);

		XMLV2Su06AOutputChannels outputChannels = new XMLV2Su06AOutputChannels();
		for (XMLSu06AAnalogOutputChannel oldCh : oldRoot.getSu06AAnalogOutputChannel()) {
			addOutput(outputChannels, oldCh, toInt(oldCh.getChannelId()), oldCh.getExpression(), xmlDataSource,
					xmlGlobalExpressionDataSource, xmlGlobalExpChannelsList, exprSu06ChMap);
		}
		XMLSu06ARelayOutputChannel oldRelay = oldRoot.getSu06ARelayOutputChannel();
		if (oldRelay != null) {
			addOutput(outputChannels, oldRelay, RELAY_CHANNEL_ID, oldRelay.getExpression(), xmlDataSource,
					xmlGlobalExpressionDataSource, xmlGlobalExpChannelsList, exprSu06ChMap);
		}
		root.setSu06AOutputChannels(outputChannels);

		setErrorChannel(root, xmlConfig, xmlDataSource);

		su06aDataSource.setSu06ARoot(root);
		xmlChannelsList.getDataSource().add(xmlDataSource);
		return su06aDataSource;
	}

	private static void addOutput(XMLV2Su06AOutputChannels outputChannels, XMLChannel oldCh, int channelId, String expression,
			XMLV2DataSource xmlDataSource, XMLV2ExpressionDataSource xmlGlobalExpressionDataSource,
			XMLV2Channels xmlGlobalExpChannelsList, Map<XMLV2ExpressionChannel, XMLV2Su06AOutputChannel> exprSu06ChMap) {
		XMLV2Su06AOutputChannel ch = new XMLV2Su06AOutputChannel();
		ch.setId(ST03AConfigurationConverter.getUniqueId(oldCh));
		ch.setChannelId(channelId);
		ch.setName(oldCh.getAliasName());
		// No measured channel until the expression's measured channel is linked.
		ch.setMeasuredChannelId(-1);
		outputChannels.getSu06AOutputChannel().add(ch);
		addChannel(xmlDataSource, ch.getId(), oldCh);

		if (expression != null && !expression.trim().isEmpty() && xmlGlobalExpressionDataSource != null) {
			XMLV2ExpressionChannel exprCh = new XMLV2ExpressionChannel();
			exprCh.setId(ST03AConfigurationConverter.getUniqueId(exprCh));
			exprCh.setName(oldCh.getAliasName() + "_expr");
			exprCh.setExpressionText(expression);
			exprCh.setUnit(oldCh.getUnit());
			exprCh.setType("EXPRESSION");
			xmlGlobalExpressionDataSource.getExpressionChannels().getExpressionChannel().add(exprCh);

			XMLV2Channel xmlChannel = new XMLV2Channel();
			xmlChannel.setChannelRefID(exprCh.getId());
			xmlChannel.setSelected(true);
			xmlChannel.setSelectedByHand(false);
			getGlobalExpDataSource(xmlGlobalExpressionDataSource, xmlGlobalExpChannelsList).getChannel().add(xmlChannel);

			exprSu06ChMap.put(exprCh, ch);
		}
	}

	/**
	 * The entry of the global expression data source in the channel list; it is added when it is
	 * not there yet.
	 */
	private static XMLV2DataSource getGlobalExpDataSource(XMLV2ExpressionDataSource xmlGlobalExpressionDataSource,
			XMLV2Channels xmlGlobalExpChannelsList) {
		for (XMLV2DataSource xDs : xmlGlobalExpChannelsList.getDataSource()) {
			if (Objects.equals(xDs.getDataSourceRefID(), xmlGlobalExpressionDataSource.getId())) {
				return xDs;
			}
		}
		XMLV2DataSource xDs = new XMLV2DataSource();
		xDs.setDataSourceRefID(xmlGlobalExpressionDataSource.getId());
		xmlGlobalExpChannelsList.getDataSource().add(xDs);
		return xDs;
	}

	private static void addChannel(XMLV2DataSource xmlDataSource, int id, XMLChannel oldCh) {
		XMLV2Channel xmlChannel = new XMLV2Channel();
		xmlChannel.setChannelRefID(id);
		xmlChannel.setSelected(oldCh.isIsMeasured());
		xmlChannel.setSelectedByHand(oldCh.isIsSelectedByHand());
		xmlDataSource.getChannel().add(xmlChannel);
	}

	/**
	 * The hidden "ErrSU06A" channel becomes the error channel. Its id is the one registered for
	 * the hidden element, which is what the measured channel lookup uses. It is selected when any
	 * SU06A channel is.
	 */
	private static void setErrorChannel(XMLV2Su06ARoot root, XMLMeasurementConfiguration xmlConfig, XMLV2DataSource xmlDataSource) {
		if (xmlConfig.getChannels().getHiddenChannels() != null) {
			for (JAXBElement<? extends XMLChannel> xmlHiddenChannel : xmlConfig.getChannels().getHiddenChannels().getSu06ASystemChannelAndSystemChannelAndDgh03SystemChannel()) {
				if (xmlHiddenChannel.getDeclaredType().isAssignableFrom(XMLSystemChannel.class) && xmlHiddenChannel.getValue() != null
						&& "ErrSU06A".equals(xmlHiddenChannel.getValue().getAliasName())) {
					XMLV2Su06AErrorChannel errorChannel = new XMLV2Su06AErrorChannel();
					errorChannel.setId(ST03AConfigurationConverter.getUniqueId(xmlHiddenChannel));
					root.setSu06AErrorChannel(errorChannel);

					XMLV2Channel xmlChannel = new XMLV2Channel();
					xmlChannel.setChannelRefID(errorChannel.getId());
					xmlChannel.setSelected(xmlDataSource.getChannel().stream().anyMatch(XMLV2Channel::isSelected));
					xmlChannel.setSelectedByHand(false);
					xmlDataSource.getChannel().add(xmlChannel);
				}
			}
		}
	}

	private static int toInt(BigInteger value) {
		return value == null ? 0 : value.intValue();
	}

	private static int parseInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
