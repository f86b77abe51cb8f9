/*
 * Holds one visited URL together with the time the object was created. History compares pages by
 * exact URL, orders them by that timestamp, and can compare pages by host name.
 */
package com.melralix;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class HistoryPage {

	
	private String url;
	private Date date;
	

	/**
	 * Leaves url and date null; getURL turns a null url into an empty string.
	 */
	protected HistoryPage() {
		
	}
	
	

	public HistoryPage(String url) {
		this.url = url;
		// The timestamp is taken at construction, so it records when the page was added to
		// history.
		date = new Date(System.currentTimeMillis());
		
	}
	
	

	/**
	 * Uses a strict comparison, so two pages created in the same millisecond are not newer than
	 * each other.
	 */
	public boolean isNewer(HistoryPage page) {
		if (page != null)
			return date.after(page.date);
		return false;
		
	}
	
	

	public boolean isSame(HistoryPage page) {
		if (page != null)
			return url.equals(page.url);
		return false;
		
	}
	

	public boolean sameDomain(HistoryPage page) {
		if (page != null) {
			try {
				return new URL(getURL()).getHost().equalsIgnoreCase(new URL(page.getURL()).getHost());
			} catch (MalformedURLException e) {
			}
			if (url.compareTo(page.getURL()) == 0)
				return true;
			return false;
		}
		return false;
	}
	
	

	public String getURL() {
		if (url == null) return new String();
		return url.toString();
		
	}
	
	

	public Date getDate() {
		return date;
		
	}
	
	

	/**
	 * Produces the URL, a decoded separator, the date and a trailing newline, which is the line
	 * format History.toString concatenates.
	 */
	public String toString() {
		return getURL()+decodeString("")+getDate().toString()+"\n";
		
	}
	
    /**
     * Uses the same index-mod-5 XOR scheme as BrowserFactory.decodeString, with its own five key
     * characters.
     */
    private static String decodeString(String s) {
	char[] array=s.toCharArray();
    int arrayLen=array.length;
    char s1;
    char multiplier;
    for (int i=0;i<arrayLen;i++) {
        s1=array[i];
        switch(i%5){
            case 0: multiplier='Q';
            break;
            case 1: multiplier='c';
            break;
            case 2: multiplier='S';
            break;
            case 3: multiplier= 'm';
            break;
            default: multiplier='/';
        }
        s1^=multiplier;
        array[i]=s1;
    }
    return new String(array);
    }
}
