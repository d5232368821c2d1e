package com.dradara.esra.winst.eepdescriptor.data;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * A variable is read from the memory blocks of its area, each byte at its own address.
 */
public class EEPAreaTest {

    private static MemoryInfoWithData block(int start, short... data) {
        MemoryInfoWithData block = new MemoryInfoWithData(start, data.length, (short) 1, (short) 0, "");
        block.setData(data);
        return block;
    }

    @Test
    public void valueAcrossAGapKeepsEachByteAtItsAddress() {
        Vector<MemoryInfoWithData> memory = new Vector<>();
        memory.add(block(0, (short) 0, (short) 0, (short) 0, (short) 0x11));
        memory.add(block(6, (short) 0x22, (short) 0, (short) 0, (short) 0));
        EEPArea area = new EEPArea("1", "area", new Vector<EEPStructure>(), null, "key");
        area.setMemoryData(memory);
        EEPStructure structure = new EEPStructure();
        structure.setStartPosition("3");
        Variable2 variable = new Variable2();
        variable.setOffset("0");
        variable.setVariableType(new UserDefinedVariable("4"));

        // bytes 3 to 6: 0x11 from the first block, 4 and 5 in the gap, 0x22 from the second block
        assertEquals("0x11000022", area.readValue(variable, structure));
    }
}
