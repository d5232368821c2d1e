/*
 * Mutable bean for one module's manufacture details: module type, stn, serial number, board
 * revision and node. It is filled through setters after the no-argument constructor. The nested
 * Type enum maps module types to the shorts 0, 1 and 2 and back, and rejects unknown numbers with
 * a ProtocolViolationException. equals and hashCode cover all five fields, so instances with equal
 * values behave as the same key in hash-based collections.
 */
package com.dradara.esra.data;

import com.dradara.data.Data;
import com.dradara.esra.comm.exception.ProtocolViolationException;

import java.util.Objects;

/**
 * Implementation of the BCL - Manufacture Data Interface
 */
public class ManufactureData extends Data
{
  private Type type;
  private String stn;
  private String serialNumber;
  private String boardRevision;
  private int node;

  public ManufactureData()
  {
  }

  public Type getType()
  {
    return type;
  }

  public void setType(Type type)
  {
    this.type = type;
  }

  public String getStn()
  {
    return stn;
  }

  public void setStn(String stn)
  {
    this.stn = stn;
  }

  public String getSerialNumber()
  {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public String getBoardRevision()
  {
    return boardRevision;
  }

  public void setBoardRevision(String boardRevision)
  {
    this.boardRevision = boardRevision;
  }

  /**
   * @return the node
   */
  public int getNode() {
    return node;
  }

  /**
   * @param node the node to set
   */
  public void setNode(int node) {
    this.node = node;
  }

  public static enum Type
  {
    CPU((short) 0),
    BASE_BOARD((short) 1),
    GENERAL((short) 2);
    private final short num;

    Type(short num)
    {
      this.num = num;
    }

    /**
     * Searches values() in order; the short num is widened to int for the compare. For example, 2
     * yields GENERAL, while 3 or -1 matches nothing and throws instead of returning null.
     */
    public static Type getByNumberRepresentation(int num) throws ProtocolViolationException
    {
      Type ret = null;
      for (Type act : values())
      {
        if (act.num == num)
        {
          ret = act;
          break;
        }
      }
      if (ret == null)
      {
        throw new ProtocolViolationException("Invalid module type number found: " + num);
      }
      return ret;
    }

    /**
     * @return the num
     */
    public short getNum()
    {
      return num;
    }
  }

  @Override
  public int hashCode()
  {
    int hash = 7;
    // Each step multiplies by 97 and adds the next field's hash, starting from 7; node 1 gives
    // 97*7+1 = 680 before type is mixed in. Objects.hashCode returns 0 for null, so unset fields
    // still hash.
    hash = 97 * hash + this.node;
    hash = 97 * hash + Objects.hashCode(this.type);
    hash = 97 * hash + Objects.hashCode(this.stn);
    hash = 97 * hash + Objects.hashCode(this.serialNumber);
    hash = 97 * hash + Objects.hashCode(this.boardRevision);
    return hash;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    // Exact class comparison instead of instanceof, so an instance of a subclass never equals a
    // plain ManufactureData and equals stays symmetric.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final ManufactureData other = (ManufactureData) obj;
    if (this.node != other.node)
    {
      return false;
    }
    // Enum constants are singletons, so identity comparison is enough and also handles two null
    // types.
    if (this.type != other.type)
    {
      return false;
    }
    if (!Objects.equals(this.stn, other.stn))
    {
      return false;
    }
    if (!Objects.equals(this.serialNumber, other.serialNumber))
    {
      return false;
    }
    if (!Objects.equals(this.boardRevision, other.boardRevision))
    {
      return false;
    }
    return true;
  }
}
