package com.cyvotia.app290563.statement;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.error.WrappedException;

/**
 * Parses an XML asset into statements with StatementParser and hands them to executeScripts.
 */
public abstract class XmlScriptLoader extends ScriptRunner {

	private String assetPath;

	public XmlScriptLoader(String assetPath) {
		this.assetPath = assetPath;
	}

	/**
	 * Returns how many statements ran. Any failure to open or parse the asset comes out as a
	 * WrappedException, and then no statement runs.
	 */
	public final int runAssetScript(Context context) throws WrappedException {
		InputStream is = null;
		ScriptStatements statements;
		try {

			is = context.getAssets().open(this.assetPath);
			StatementParser handler = new StatementParser();

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// StatementParser matches localName, which only a namespace-aware parser fills in.
			spf.setNamespaceAware(true);
			SAXParser sp;
			sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			xr.setContentHandler(handler);
			xr.parse(new InputSource(is));

			statements = new ScriptStatements();
			statements.setStatements(handler.getStatements());

		} catch (Exception e) {
			throw new WrappedException(e);
		} finally {
			// The stream is closed even when parsing throws. A close failure is reported, not
			// thrown.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}

		// Runs only after the asset stream is closed and parsing succeeded.
		return executeScripts(statements.getStatements());
	}

}
