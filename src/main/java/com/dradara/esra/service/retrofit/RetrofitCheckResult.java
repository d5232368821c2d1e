/*
 * Holds the outcome of a retrofit check. A non-null text marks a retrofit, and both isRetrofit and
 * toString are derived from it.
 */
package com.dradara.esra.service.retrofit;

public class RetrofitCheckResult
{
	// text which signals that there is a retrofit
	private String   text   = null;

	public RetrofitCheckResult()
	{
		setText(null);
	}

	public RetrofitCheckResult(String text)
	{
		setText(text);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public boolean isRetrofit()
	{
		return text != null;
	}

	@Override
	public String toString()
	{
		// Example: text "X" gives RetrofitCheckResult{true, text=X}, and null gives
		// RetrofitCheckResult{false}.
		return "RetrofitCheckResult{" + isRetrofit() + ( isRetrofit() ? ", text=" + text : "" ) + '}';
	}
}
