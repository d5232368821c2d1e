package com.dradara.data.XMLHandler;

import com.dradara.data.Permission;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PermissionFactory
{
	public Permission buildPermission(Node n)
	{

		return buildPermission(n,-1);
	}

// this function takes a default value for the write permission (-1 = no default),
// used in case the according field does not exist in the source file.
	public Permission buildPermission(Node n,long defWrite)
	{
		Permission perm = null;
		boolean haveToSet = true;

		NodeList nodeList = n.getChildNodes();
		// Every <permission> child is read and the last one wins. A write permission set by an
		// earlier child still keeps the default from being applied.
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			Node childNode = nodeList.item(i);
			if(childNode.getNodeName().equals("permission"))
			{
				perm = new Permission();
				Attr attr = ((Element)childNode).getAttributeNode("readPermission");
				if (attr != null)
					perm.setReadPermission(Long.parseLong(attr.getValue(),16));
				attr = ((Element)childNode).getAttributeNode("writePermission");
				if (attr != null)
				{
					perm.setWritePermission(Long.parseLong(attr.getValue(),16));
					haveToSet = false;
				}
			}
		}
		// if perm == null, then field <permission> does not exist in the node
		if (perm == null)
			perm = new Permission();
		// -1 means "no default", so -1 itself can never be applied as a default write permission.
		if (haveToSet && (defWrite != -1) )
			perm.setWritePermission(defWrite);
		return perm;
	}
}
