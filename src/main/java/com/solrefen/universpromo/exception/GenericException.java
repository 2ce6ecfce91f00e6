package com.solrefen.universpromo.exception;

/**
 * Base for exceptions that carry an int code plus two int message values; subclasses choose the
 * constructor.
 */
public abstract class GenericException extends Exception
{
	private static final long	serialVersionUID	= 1L;
	private int					code;
	private int					shortMessage;
	private int					longMessage;

	protected GenericException(int code, int sh, int lo)
	{
		this.code = code;
		this.shortMessage = sh;
		this.longMessage = lo;
	}

	/**
	 * Leaves shortMessage and longMessage at 0.
	 */
	protected GenericException(int code)
	{
		this.code = code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(int code)
	{
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public int getCode()
	{
		return code;
	}

	/**
	 * @param shortMessage
	 *            the shortMessage to set
	 */
	public void setShortMessage(int shortMessage)
	{
		this.shortMessage = shortMessage;
	}

	/**
	 * @return the shortMessage
	 */
	public int getShortMessage()
	{
		return shortMessage;
	}

	/**
	 * @param longMessage
	 *            the longMessage to set
	 */
	public void setLongMessage(int longMessage)
	{
		this.longMessage = longMessage;
	}

	/**
	 * @return the longMessage
	 */
	public int getLongMessage()
	{
		return longMessage;
	}
}
