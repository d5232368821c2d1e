/*
 * Holds one Ethernet setup as four strings: gateway, IP, subnet mask and description, all fixed at
 * construction. Equality and hashing both use all four fields and accept nulls. Two configurations
 * are therefore equal exactly when each field matches or is null in both, and equal objects hash
 * alike.
 */
package com.dradara.data;

public class EthConfiguration
{
    private String gateway;
    private String ip;
    private String subnetMask;
    private String description;
    public EthConfiguration(String gateway, String ip, String subnetMask, String description)
    {
        this.gateway = gateway;
        this.ip = ip;
        this.subnetMask = subnetMask;
        this.description = description;
    }
    
    public String getGateway()
    {
        return gateway;
    }
    public String getIp()
    {
        return ip;
    }
    public String getSubnetMask()
    {
        return subnetMask;
    }
    public String getDescription()
    {
        return description;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // Comparing runtime classes instead of using instanceof means a subclass instance never
        // equals a plain EthConfiguration.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final EthConfiguration other = (EthConfiguration)obj;
        if ((gateway == null) ? (other.gateway != null) : !gateway.equals(other.gateway))
        {
            return false;
        }
        if ((ip == null) ? (other.ip != null) : !ip.equals(other.ip))
        {
            return false;
        }
        if ((subnetMask == null) ? (other.subnetMask != null) : !subnetMask.equals(other.subnetMask))
        {
            return false;
        }
        if ((description == null) ? (other.description != null) : !description.equals(other.description))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds the fields with multiplier 31, starting from 7, and null fields add 0. For
        // example, all four fields null give 7*31^4 = 6464647.
        int hash = 7;
        hash = 31 * hash + (gateway != null ? gateway.hashCode() : 0);
        hash = 31 * hash + (ip != null ? ip.hashCode() : 0);
        hash = 31 * hash + (subnetMask != null ? subnetMask.hashCode() : 0);
        hash = 31 * hash + (description != null ? description.hashCode() : 0);
        return hash;
    }
}
