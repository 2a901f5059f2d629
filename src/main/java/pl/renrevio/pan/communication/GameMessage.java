/*
 * Message carrying a type (Internal or External), an id and an ordered list of parameters; the
 * typed getters take a parameter either as the stored object or by parsing its text, so the same
 * message reads alike whether values were appended as objects or arrived as strings.
 */
package pl.renrevio.pan.communication;

import java.util.Vector;

public class GameMessage
{
	private final int type;
	private final int id;
	
	public static final int Internal = 1;
	public static final int External = 2;
	
	/**
	 * Stays null until the first append when built with the two-argument constructor; the
	 * three-argument one always creates it, even for a null array.
	 */
	private Vector params;
	
	public GameMessage(int type, int id)
	{
		this.type = type;
		this.id = id;
	}
		
	public GameMessage(int type, int id, Object[] params)
	{
		this.type = type;
		this.id = id;
		this.params = new Vector();
		if(params != null)
		{
			for(int i = 0; i < params.length; i++)
				this.params.addElement(params[i]);
		}
	}
	
	public void append(Object param)
	{
		if(params == null)
			params = new Vector();
		params.addElement(param);
	}
	
	public int getId()
	{
		return id;
	}
	
	public int getType()
	{
		return type;
	}
	
	public Object getParam(int index)
	{
		// Throws for any index outside 0..size-1, including every index when no parameter was ever
		// added.
		if(params == null || index < 0 || index >= params.size())
			throw new IndexOutOfBoundsException("Nieprawidlowy indeks parametru [" + index + "," + (params == null ? 0 : params.size()) + "]!");
		return params.elementAt(index);
	}
	
	public String getStringParam(int index)
	{
		Object pvalue = getParam(index);
		if(pvalue instanceof String)
			return (String)pvalue;
		return pvalue.toString();
	}
	
	public int getIntParam(int index)
	{
		Object pvalue = getParam(index);
		if(pvalue instanceof Integer)
			return ((Integer)pvalue).intValue();
		return Integer.parseInt(pvalue.toString());
	}
	
	public long getLongParam(int index)
	{
		Object pvalue = getParam(index);
		if(pvalue instanceof Long)
			return ((Long)pvalue).longValue();
		return Long.parseLong(pvalue.toString());
	}
	
	public boolean getBoolParam(int index)
	{
		Object pvalue = getParam(index);
		if(pvalue instanceof Boolean)
			return ((Boolean)pvalue).booleanValue();
		// Non-Boolean values count as true only when equal to the strings "1" or "true"; "0",
		// "yes" or "TRUE" give false.
		return pvalue.equals("1") || pvalue.equals("true");
	}
	
	/**
	 * Returns null, not an empty array, when the parameter list was never created.
	 */
	public Object[] getParams()
	{
		Object[] os = null;
		if(params != null)
		{
			os = new Object[params.size()];
			params.copyInto(os);
		}
		return os;
	}
	
	public int size()
	{
		return (params != null) ? params.size() : 0;
	}

}
