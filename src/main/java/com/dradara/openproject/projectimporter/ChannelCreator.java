/*
 * Makes a copy of an IO channel for an IOFeature, linking it to a connector of that feature and
 * copying its pins as new Pin objects. createNewIOChannel first makes sure the feature has a
 * connector for the old channel's connector, then looks one up with compareTo. When none matches,
 * it builds a connector named after the channel that holds the copied pins. Otherwise it reuses
 * the matched connector, adding any missing pins to it and giving the channel its own pin copies.
 * The clone helpers copy only names, and the permission is copied as read and write values.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.Connector;
import com.dradara.data.IOChannel;
import com.dradara.data.IOFeature;
import com.dradara.data.Permission;
import com.dradara.data.Pin;

import java.util.Vector;

public class ChannelCreator {
    public IOChannel createNewIOChannel(IOFeature iofeat, IOChannel oldChannel) {
        // Name, byte position and bit position are copied; a channel without a connector gets only
        // these and the permission.
        IOChannel newChannel = new IOChannel(new String(oldChannel.getName()), oldChannel
                .getBytePosition(), oldChannel.getBitPosition());
        Connector actualConn = null;
        boolean connectorOK = false;
        if (oldChannel.getConnector() == null) {
        } else {
            Connector catConn = oldChannel.getConnector();
            // Membership here is decided by contains, while the search below uses compareTo, so
            // which connector becomes actualConn depends on both tests.
            if (!iofeat.getConnectors().contains(catConn)) {
                iofeat.addConnector(cloneConnector(catConn));
            }

            Vector connectors = iofeat.getConnectors();
            for (int i = 0; i < connectors.size(); i++) {
                if (((Connector) connectors.elementAt(i)).compareTo(oldChannel.getConnector()) == 0) {
                    actualConn = (Connector) connectors.elementAt(i);
                    connectorOK = true;
                    break;
                }
            }
            // In this branch the new connector is added to the feature but not set on the channel;
            // only the matched branch calls setConnector.
            if (!connectorOK) { // created realy as new...

                Connector newConn = new Connector(new String(oldChannel.getName()));
                if (oldChannel.getSignalPin() != null) {
                    newChannel.setSignalPin(clonePin(oldChannel.getSignalPin(), ""));
                    newConn.addPin(newChannel.getSignalPin());
                }
                if (oldChannel.getPowerPin() != null) {
                    newChannel.setPowerPin(clonePin(oldChannel.getPowerPin(), ""));
                    newConn.addPin(newChannel.getPowerPin());
                }
                if (oldChannel.getGroundPin() != null) {
                    newChannel.setGroundPin(clonePin(oldChannel.getGroundPin(), ""));
                    newConn.addPin(newChannel.getGroundPin());
                }
                iofeat.addConnector(newConn);
            } else { //element is in connectors but not same as since we have some new things
                String additionalName = "";
                // The connector name becomes a pin-name suffix only when it starts with 'X':
                // connector "X3" and pin "5" give the channel a pin named "5X3"; the name must not
                // be empty because its first character is read.
                if (actualConn.getName().charAt(0) == 'X')
                    additionalName = actualConn.getName();
                Pin actualPin = null;

                // The three pin kinds are handled in the order power, signal, ground, each by the
                // same find-or-add steps.
                for (int pinType = 0; pinType < 3; pinType++) {
                    actualPin = null;
                    switch (pinType) {
                        case 0:
                            if (oldChannel.getPowerPin() != null) {
                                actualPin = findPin(actualConn, oldChannel.getPowerPin());
                                if (actualPin == null) {
                                    newChannel.setPowerPin(clonePin(oldChannel.getPowerPin(),
                                            additionalName));
                                    // The connector keeps the unsuffixed pin name, so a later
                                    // channel on the same connector finds this pin with findPin
                                    // and only its own copy carries the suffix.
                                    actualConn.addPin(clonePin(oldChannel.getPowerPin(), ""));
                                } else {
                                    newChannel.setPowerPin(clonePin(actualPin, additionalName));
                                }
                            }
                            break;
                        case 1:
                            if (oldChannel.getSignalPin() != null) {
                                actualPin = findPin(actualConn, oldChannel.getSignalPin());
                                if (actualPin == null) {
                                    newChannel.setSignalPin(clonePin(oldChannel.getSignalPin(),
                                            additionalName));
                                    actualConn.addPin(clonePin(oldChannel.getSignalPin(), ""));
                                } else {
                                    newChannel.setSignalPin(clonePin(actualPin, additionalName));
                                }
                            }
                            break;
                        case 2:
                            if (oldChannel.getGroundPin() != null) {
                                actualPin = findPin(actualConn, oldChannel.getGroundPin());
                                if (actualPin == null) {
                                    newChannel.setGroundPin(clonePin(oldChannel.getGroundPin(),
                                            additionalName));
                                    actualConn.addPin(clonePin(oldChannel.getGroundPin(), ""));
                                } else {
                                    newChannel.setGroundPin(clonePin(actualPin, additionalName));
                                }
                            }
                            break;
                    }
                }
                newChannel.setConnector(actualConn);
            }
        }

        newChannel.setPermission(clonePermission(oldChannel.getPermission()));
        return newChannel;
    }

    /**
     * Returns the first pin on the connector that compares equal, or null when none does or the
     * connector has no pins.
     */
    private Pin findPin(Connector conn, Pin actualPin) {

        Vector pins = conn.getPins();
        for (int i = 0; i < pins.size(); i++) {
            if (((Pin) pins.elementAt(i)).compareTo(actualPin) == 0) {
                return (Pin) pins.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Copies only the name, so the feature gets a separate connector object without the source's
     * pins.
     */
    private Connector cloneConnector(Connector cn) {
        // TODO copy all other properties
        return new Connector(new String(cn.getName()));
    }

    private Pin clonePin(Pin oldPin, String additionalName) {
        // TODO copy all other properties
        return new Pin(new String(oldPin.getName() + additionalName));
    }

    /**
     * A fresh Permission is built, so the new channel's permission is a separate object holding
     * the old read and write values.
     */
    private Permission clonePermission(Permission oldPermission) {
        return new Permission(oldPermission.getReadPermission(), oldPermission
                .getWritePermission());
    }
}
