package com.dradara.esra.configurationdata.datasource.projectdatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;

import org.junit.Test;

/** Net variables of a project data source: found again by node, id and scope, else created. */
public class ProjectDataSourceNetVarTest {

    @Test
    public void ioNetVarsAreSharedByNodeIdAndScope() {
        ProjectDataSource pds = new ProjectDataSource();
        NetVar first = pds.getIoNetVar(3, 0x20, NetVar.NetVarScope.LOCAL.getId(), 12, true, false);
        // size and flags of a later request do not matter for an existing net variable
        assertSame(first, pds.getIoNetVar(3, 0x20, 0, 8, false, true));
        assertEquals(12, first.getNetVarSize());
        assertEquals(NetVarSizeType.EXTENDED_NETVAR, first.getNetVarSizeType());
        assertNotSame(first, pds.getIoNetVar(3, 0x20, NetVar.NetVarScope.GLOBAL.getId(), 12, true, false));
        assertNotSame(first, pds.getIoNetVar(4, 0x20, 0, 12, true, false));
        assertEquals(3, pds.getIoNetVars().size());
    }

    @Test
    public void sniffedNetVarsWithoutIdMatchByNodeAlone() {
        ProjectDataSource pds = new ProjectDataSource();
        NetVar folder = pds.getSvNetVar("SV1", 2, -1, 0, 8, false, false);
        assertSame(folder, pds.getSvNetVar("SV2", 2, -1, 1, 8, false, false));
        assertEquals("SV1", folder.toString());
        NetVar other = pds.getSvNetVar("SV3", 2, 7, 1, 4, false, true);
        assertNotSame(folder, other);
        // folders of one node with equal settings stay apart by name, so removing one keeps the other
        pds.getSvNetVars().add(new NetVar("SV4", 2, 7, 1, 4, false, true));
        pds.getSvNetVars().remove(other);
        assertEquals("SV4", pds.getSvNetVars().get(1).getNvFolderName());
    }
}
