/*
 * Lists the KCF chunk kinds, each with the numeric id stored in the file and a display name equal
 * to the constant's name. Parsers turn a read id into a type by scanning values() for the first
 * equal id, so ids, not declaration order or ordinal, define the format. Ids here run from 0 to 32
 * with 31 absent, and an id with no constant makes ContainerChunk.createSubChunk throw.
 */
package com.dradara.data.kcf;

public enum ChunkType
{
    KCF_CHTYPE_CONT              (0,"KCF_CHTYPE_CONT"),

    KCF_CHTYPE_CONT_HDR          (1,"KCF_CHTYPE_CONT_HDR"),
    KCF_CHTYPE_PROG              (2,"KCF_CHTYPE_PROG"),
    KCF_CHTYPE_FNAME             (3,"KCF_CHTYPE_FNAME"),

    KCF_CHTYPE_COMP_LIST         (4,"KCF_CHTYPE_COMP_LIST"),
    KCF_CHTYPE_IHEX              (5,"KCF_CHTYPE_IHEX"),
    KCF_CHTYPE_IHEX_BIN          (6,"KCF_CHTYPE_IHEX_BIN"),
    KCF_CHTYPE_SREC              (7,"KCF_CHTYPE_SREC"),
    KCF_CHTYPE_SREC_BIN          (8,"KCF_CHTYPE_SREC_BIN"),
    KCF_CHTYPE_BIN               (9,"KCF_CHTYPE_BIN"),
    KCF_CHTYPE_SYSDEF            (10,"KCF_CHTYPE_SYSDEF"),
    KCF_CHTYPE_ENCRYPT           (11,"KCF_CHTYPE_ENCRYPT"),
    KCF_CHTYPE_COMPRESS          (12,"KCF_CHTYPE_COMPRESS"),
    KCF_CHTYPE_PARAM_BSL         (13,"KCF_CHTYPE_PARAM_BSL"),
    KCF_CHTYPE_TEXT_COMMENT      (14,"KCF_CHTYPE_TEXT_COMMENT"),
    KCF_CHTYPE_CHECKSUM          (15,"KCF_CHTYPE_CHECKSUM"),

    /**
     * Declared out of numeric order; reordering constants is harmless because lookups compare
     * getId(), but changing an id changes which files are read and written.
     */
    KCF_CHTYPE_BIN_BSL           (28,"KCF_CHTYPE_BIN_BSL"),
    KCF_CHTYPE_BIN_BSL_CONT      (29,"KCF_CHTYPE_BIN_BSL_CONT"),

    KCF_CHTYPE_DLG_HEADER        (16,"KCF_CHTYPE_DLG_HEADER"),
    KCF_CHTYPE_DLG_CFG           (17,"KCF_CHTYPE_DLG_CFG"),
    KCF_CHTYPE_DLG_LOG           (18,"KCF_CHTYPE_DLG_LOG"),
    KCF_CHTYPE_ST03A_DATA        (26,"KCF_CHTYPE_ST03A_DATA"),
    KCF_CHTYPE_DLG_DATA          (25,"KCF_CHTYPE_DLG_DATA"),
    KCF_CHTYPE_DLG_FRAME_CAN     (19,"KCF_CHTYPE_DLG_FRAME_CAN"),
    KCF_CHTYPE_DLG_FRAME_CAN_NVS (32,"KCF_CHTYPE_DLG_FRAME_CAN_NVS"),
    KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV(20,"KCF_CHTYPE_DLG_FRAME_CAN_EXT_NV"),
    KCF_CHTYPE_DLG_FRAME_CAN_MEAS(21,"KCF_CHTYPE_DLG_FRAME_CAN_MEAS"),
    KCF_CHTYPE_DLG_FRAME_BOARD_MEAS(22,"KCF_CHTYPE_DLG_FRAME_BOARD_MEAS"),
    KCF_CHTYPE_DLG_VAR           (23,"KCF_CHTYPE_DLG_VAR"),
    KCF_CHTYPE_DLG_TRIGGER       (24,"KCF_CHTYPE_DLG_TRIGGER"),
    KCF_CHTYPE_DLG_CONS_FRAME_CAN   (27,"KCF_CHTYPE_DLG_CONS_FRAME_CAN"),
    KCF_CHTYPE_DLG_RING_BUFF_CFG (30,"KCF_CHTYPE_DLG_RING_BUFF_CFG"),

    ;

    /**
     * A duplicate id would make every later constant carrying it unreachable by the id scan.
     */
    private int id;
    private String name;

    private ChunkType (int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int getId()
    {
        return id;
    }
}
