package com.cyvotia.app290563.data;

import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Downloads a source into memory and hands the bytes to a subclass parser, reporting the outcome
 * as status flags.
 */
public abstract class DataLoader
{
	private Downloader fetcher;

	public DataLoader( Downloader fetcher )
	{
		this.fetcher = fetcher;
	}

	/**
	 * Download and parse the data represented by the UrlSource and return status flags
	 * @param source
	 * @param listener
	 * @return StatusFlags indicating the status of the operation
	 */
	public final StatusFlags load( UrlSource source, ResultListener listener )
	{
		// create a flags object to be populated with actual data
		StatusFlags flags = createFlags(  );
		
		// The url is read once, so a source that changes its url during the download does not
		// affect this load.
		String url = source.getUrl(  );
		byte[] feedData;
		
		// create a buffer to read into
		OutputStream feedStream = new ByteArrayOutputStream();
		
		// If download throws, the exception propagates after the stream is closed, and no parsing
		// happens.
		try
		{
			LogService.getLogger(  ).debug( "Writing data to memory buffer" );
			
			// The downloader's return value becomes the flags. A parse failure below can still
			// overwrite them.
			flags.setFlags( fetcher.download( url, feedStream, listener ) );
			// The whole response is copied into memory before parsing, so large feeds are held
			// twice.
			feedData = ((ByteArrayOutputStream)feedStream).toByteArray(  );

			LogService.getLogger(  ).debug( "Data written to memory buffer" );
		}
		finally
		{
			// Closing a ByteArrayOutputStream has no effect, but the close is kept for the
			// OutputStream contract.
			try{ feedStream.close(); } catch( IOException e ) { ErrorReporter.report( e ); }
		}
		
		// only parse when the download reported success
		if( (flags.getFlags(  ) & 0x11000000) == 16777216 )
		{
			InputStream in = new ByteArrayInputStream( feedData );
			
			// The specific XML exceptions must be caught before Exception so that each one sets
			// its own flag value.
			try
			{
				parse( flags, source, in );
			}
			catch( SAXException e )
			{
				flags.setFlags( 268435729 ); // XML parsing error
				ErrorReporter.report( e );
			}
			catch( DOMException e )
			{
				flags.setFlags( 268435729 ); // XML parsing error
				ErrorReporter.report( e );
			}
			catch( ParserConfigurationException e )
			{
				flags.setFlags( 268439569 ); // XML parser not available
				ErrorReporter.report( e );
			}
			catch( Exception e )
			{
				// Any other parse failure is reported as a connection failure for this url.
				ErrorReporter.logError( "Connection failure " + source.getUrl(  ), e );
				flags.setFlags( 268435473 ); // download error
			}
			finally
			{
				try
				{
					in.close();
				}
				catch( IOException e )
				{
					ErrorReporter.report( e );
				}
			}
		}
		
		return flags;
	}
	
	/**
	 * Create a StatusFlags object to use.
	 * @return
	 */
	public abstract StatusFlags createFlags(  );
	
	/**
	 * Implement this method to parse XML data.
	 * @param flags
	 * @param source
	 * @param in
	 */
	public abstract void parse( StatusFlags flags, UrlSource source, InputStream in ) throws Exception;
}
