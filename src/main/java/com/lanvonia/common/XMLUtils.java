/*
 * Parses XML text into a DOM document, creates an empty document and turns a document back into
 * text, each call making a fresh builder or transformer from the default JAXP factories.
 */
package com.lanvonia.common;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * XML helpers. Text is written without indentation, so a document read back holds no whitespace
 * nodes between its elements.
 */
public class XMLUtils {

	public static Document convertToDocument(String xml) throws Exception {
		// The string goes in through a reader, so the parser gets characters directly with no byte
		// decoding step.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static Document createDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	public static String convertToText(Document doc) throws Exception {
		StringWriter writer = new StringWriter();
		// The default transformer copies the document as it is and writes an XML declaration
		// first.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}
}
