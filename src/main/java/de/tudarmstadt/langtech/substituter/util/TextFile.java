/*
 * Iterates over a UTF-8 file line by line, reading one line ahead. Each call to iterator opens the
 * file anew, so repeated passes and parallel iterators each get their own reader.
 */
package de.tudarmstadt.langtech.substituter.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

public class TextFile
implements Iterable<String>
{
	class TextFileIterator implements Iterator<String>
	{
		BufferedReader in;
		String nextline;
		
		public TextFileIterator()
		
		{
			try {
				this.in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
				nextline = in.readLine();
			} catch (IOException e) {
				// A missing or unreadable file surfaces as an unchecked IllegalArgumentException
				// that wraps the IOException.
				throw new IllegalArgumentException(e);
			}
		}
		
		public boolean hasNext()
		{
			if(nextline != null)
				return true;
			else
				return false;
		}
		
		public String next()
		{
			try {
				String result = nextline;
				if(nextline != null)
				{
					// Reads the next lookahead line before returning the current one, and closes
					// the reader once the end of the file is reached.
					nextline = in.readLine();
					if(nextline == null)
						in.close();
				}
				
				return result;
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}				
	}
	
	final String filename;
	
	public TextFile(String filename)
	{
		this.filename = filename;
	}


	public Iterator<String> iterator() {
		return new TextFileIterator();
	}

}
