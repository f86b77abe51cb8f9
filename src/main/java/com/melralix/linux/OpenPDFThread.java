/*
 * Runs in the background: it hands a PDF file to an external command, then deletes the file. When
 * PostScript printing is enabled, the command's output is sent as a PostScript document to the
 * first matching print service. Otherwise the command runs and its output is read to the end and
 * discarded. The file is removed afterwards, whether the work succeeds or throws.
 */
package com.melralix.linux;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

public class OpenPDFThread extends Thread {

	String filePath;
	public OpenPDFThread(String filePath)
	{
		super();
		this.filePath = filePath;
	}
	public void run()
	{
		File f = new File(filePath);

		try{

		print:
		{
        // The command output is sent to the first PostScript print service
        if ((BrowserFactory.usePostscriptPrinting)) {
	        String [] cmd = new String[3];
	        cmd[0] = decode("");
	        cmd[1] = decode("");
	        // The path is single-quoted by quoteArgument so it stays one word even with spaces or
	        // quotes in it.
	        cmd[2] = BrowserFactory.pdfCommand + decode("") + quoteArgument(filePath);
	        Process postscriptProcess = Runtime.getRuntime().exec(cmd);
	        InputStream postscript = postscriptProcess.getInputStream();

			 DocFlavor.INPUT_STREAM flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
			 SimpleDoc doc = new SimpleDoc(postscript, flavor, null);

			 //  build a print request attribute set containing the job specs
			 PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
			 attrs.add(new Copies(1));

			 
			 PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, attrs);

			 // With no service accepting PostScript, the process is destroyed and control jumps to
			 // the file deletion without printing.
			 if (services.length <= 0) {
			   postscriptProcess.destroy();
			   break print;
			 }

			 PrintService service = services[0];

			 // The print job reads the command's output stream as the document data.
			 service.createPrintJob().print(doc, attrs);
			 
            // Only in debug mode does the second command also run after printing.
            if (MozillaPopupLinux.debugMode == 0) {
                break print;
            }
        }

            String [] command = new String[3];
            command[0] = decode("");
            command[1] = decode("");
            command[2] = BrowserFactory.pdfCommand + " " + quoteArgument(filePath);
            Process process = Runtime.getRuntime().exec(command);

            InputStream output = process.getInputStream();
            InputStreamReader reader = new InputStreamReader(output);
            BufferedReader lines = new BufferedReader(reader);
            String line;
            // The command output is read and discarded
            while ( (line = lines.readLine()) != null)
            {
            }

            lines.close();
		}
		// The file is deleted once the command or print has finished; the result of delete is not
		// checked.
		if(f.exists())
			f.delete();
	}catch (Exception e)
	{
		// Any failure, including a failed exec or print, still removes the file.
		if(f.exists())
			f.delete();
	}
	}
    /**
     * Wraps the value in single quotes and replaces each embedded quote with close, escaped quote,
     * reopen; for example it's becomes 'it'\''s'.
     */
    private static String quoteArgument(String value)
    {
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
                sb.append("'\\''");
            else
                sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }
    private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 48;
                    break;
                }
                case 1: {
                    n = 11;
                    break;
                }
                case 2: {
                    n = 20;
                    break;
                }
                case 3: {
                    n = 112;
                    break;
                }
                default: {
                    n = 65;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
}
