/*
 * Parses UTF-8 XML with a SAX reader into an XmlDocument that maps upper-cased dot paths to lists
 * of elements. Each element keeps its upper-cased attribute names and its accumulated text.
 * XmlHandler is registered as the reader's content, DTD, entity and error handler. It creates an
 * element when a tag opens, keeps the open parents on a stack, and files each element under its
 * path when the tag closes. parseWithFallback creates the document that the handler writes into.
 * On a SAX parse error it rebuilds the reader and, at most once per parser instance, reparses a
 * copy of the named file whose line text has been escaped by preprocessFile.
 */
package com.jalsalia.vendor.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.jalsalia.vendor.utils.XmlParser.XmlDocument.XmlElement;

/**
 * 
 * XmlParser
 *
 * XML parser(UTF-8)
 * 
 * XmlParser xmlParser = new XmlParser();
 * XmlDocument document;
 * try {
 *  document = xmlParser.parse(new FileInputStream("sample.xml"));
 *  if (document != null) {
 *      ArrayList<XmlElement> xmlElements = document.getElementsByName(path);
 *      if (xmlElements != null) {
 *          for (int i = 0; i < xmlElements.size(); i++) {
 *              XmlElement xmlElement = xmlElements.get(i);
 *              xmlElement.getAttribute(attr) 
 *          }
 *      }
 *  }
 * } catch (FileNotFoundException e0) {
 * }
 * 
 */
public class XmlParser {

	/**
	 * XmlHandler: Handler
	 * 
	 */
	private class XmlHandler extends DefaultHandler {

		/**
		 * Per-parse state; startDocument resets both, so a leftover currentElement from a failed
		 * parse cannot prefix the next document's paths.
		 */
		private Stack<XmlElement> elementStack = null;
		/**
		 * The innermost element whose tag is still open; its ancestors wait on elementStack.
		 */
		private XmlElement currentElement = null;

		public XmlHandler()
		{
			super();
		}

		public void characters(char ch[], int start, int length) {
			// Text may arrive in several chunks, so it is appended
			currentElement.appendText(String.valueOf(ch, start, length));
		}

		public void endDocument() throws SAXException {
			super.endDocument();

			elementStack = null;
			currentElement = null;
		}
		
		public void endElement(String namespaceURI, String localName, String qName) {

			String path = currentElement.getPath();

			// Index 0 marks the first element closed at this path, so it creates the list; later
			// ones append, so list order is close order.
			if (currentElement.getIndex() == 0) {
				ArrayList<XmlElement> xmlElements = new ArrayList<XmlElement>();

				xmlElements.add(currentElement);
				document.getElements().put(path, xmlElements);
			} else {
				ArrayList<XmlElement> xmlElements = document.getElements().get(path);
				xmlElements.add(currentElement);
			}

			// When the root closes the stack is already empty, so currentElement stays on the root
			// until endDocument clears it.
			if (!elementStack.isEmpty())
			{
				currentElement = (XmlElement) elementStack.pop();
			}
		}

		public void error(SAXParseException e) throws SAXException {
			super.error(e);
			VendorLog.logException("vendor", e);
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// External entities are never loaded
			return new InputSource(new StringReader(""));
		}

		public void startDocument() throws SAXException {
			super.startDocument();

			elementStack = new Stack<XmlElement>();
			currentElement = null;
		}

		public void startElement(String namespaceURI, String ln, String qName, Attributes atts) {
			// Paths join upper-cased local names with dots, and a parent with a nonzero index adds
			// "[n]": in <a><b><c/></b><b><c/></b></a>, the second c gets path "A.B[1].C".
			String path = "";

			if (currentElement != null) {
				path = currentElement.getPath();

				if (currentElement.getIndex() == 0) {
					path += ".";
				} else {
					path += ("[" + String.valueOf(currentElement.getIndex()) + "].");
				}

				elementStack.push(currentElement);
			}

			currentElement = document.newElement();
			currentElement.setName(ln);
			currentElement.setPath(path + ln.toUpperCase());

			// The routine adds current element to document
			// after endElement is encountered.
			ArrayList<XmlElement> xmlElements = document.getElements().get(currentElement.getPath());
			// The index equals the number of same-path elements already closed; siblings close
			// before the next one opens, so the third <b> under <a> gets 2.
			if (xmlElements != null) {
				currentElement.setIndex(xmlElements.size());
			}

			String attrName;

			for (int i = 0; i < atts.getLength(); i++) {
				// The map is created only when the element has at least one attribute, so elements
				// without attributes keep a null map.
				if (i == 0) {
					currentElement.setAttributes(new HashMap<String, String>());
				}

				// Attribute names are stored in upper case
				attrName = atts.getLocalName(i);
				attrName = attrName.toUpperCase();

				currentElement.getAttributes().put(attrName, atts.getValue(i));
			}
		}
	}

	/**
	 * 
	 * XmlDocument (internal object)
	 * 
	 */
	public static class XmlDocument {

		private HashMap<String, ArrayList<XmlElement>> elements = null;

		/**
		 * Constructor
		 */
		public XmlDocument()
		{
			super();

			elements = new HashMap<String, ArrayList<XmlElement>>();
		}

		private HashMap<String, ArrayList<XmlElement>> getElements() {
			return elements;
		}
		
		private XmlElement newElement()
		{
			return (new XmlElement());
		}

		/**
		 * Get matched elements by name.
		 * <p>
		 * You may use path name (i.e. xxx.xxx.xxx) to search XML element. 
		 * 
		 * @param	name		Element name
		 * @return	ArrayList<XmlElement> 
		 */
		public ArrayList<XmlElement> getElementsByName(String name) {
			// The name is upper-cased to match stored paths and null is returned when nothing
			// matches; in the example above, "a.b.c" finds only the c under the first b.
			return (elements.get(name.toUpperCase()));
		}

		/**
		 * XmlElement: internal object
		 * 
		 */
		public class XmlElement {
			private final String kind = "XMLElement";

			private String name = null;
			private HashMap<String, String> attributes = null;
			private String text = null;
			private String path = null;

			private int index = 0;
			
			public XmlElement()
			{
				super();
			}

			private void appendText(String content) {
				if (text == null) {
					text = "";
				}

				text += content;
			}

			public String getAttribute(String attr) {
				// Lookup ignores case because keys are stored upper-cased; the result is null if
				// attr is null, the element has no attributes, or the name is absent.
				return (attr != null && attributes != null) ? (String) attributes.get(attr.toUpperCase()) : null;
			}

			private void setName(String name) {
				this.name = name;
			}

			private void setPath(String path)
			{
				this.path = path;
			}

			private String getPath()
			{
				return path;
			}

			private void setAttributes(HashMap<String, String> attributes)
			{
				this.attributes = attributes;
			}

			private HashMap<String, String> getAttributes()
			{
				return attributes;
			}

			private void setIndex(int index)
			{
				this.index = index;
			}

			private int getIndex()
			{
				return index;
			}
		}
	}

	private XMLReader xmlReader = null;
	private XmlDocument document = null;

	/**
	 * sanitizeText keeps an '&' that begins one of these references; every other '&' becomes '?'.
	 */
	private String[] entities = new String[] {
		"&lt;",
		"&gt;",
		"&amp;",
		"&apos;",
		"&quot;",
		"&#xd;"
	};
	
	/**
	 * Cleared on the first retry and never set again, so only one failing parse per instance gets
	 * the preprocessed retry.
	 */
	private boolean retryEnabled = true;

	/**
	 * Constructor
	 */
	public XmlParser()
	{
		super();

		// If setup throws, xmlReader stays null; parseWithFallback's general catch then turns the
		// failed parse into a null result.
		XmlHandler xmlHandler = new XmlHandler();			
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();				
			saxParserFactory.setNamespaceAware(true);
			SAXParser saxParser = saxParserFactory.newSAXParser();				

			xmlReader = saxParser.getXMLReader();
			xmlReader.setDTDHandler(xmlHandler);
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.setEntityResolver(xmlHandler);
			xmlReader.setErrorHandler(xmlHandler);
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Reads the file line by line as UTF-8, rewrites each line's text part, and rejoins the lines
	 * with "\n" into an in-memory UTF-8 stream; any exception yields null.
	 */
	private InputStream preprocessFile(String filename) {
		FileInputStream fin = null;
		try {
			fin= new FileInputStream(new File(filename));
			BufferedReader reader=new BufferedReader(new InputStreamReader(fin,"UTF-8"));

			StringBuffer out=new StringBuffer();
			String line=null;
			while( (line=reader.readLine())!=null)
			{
				
				if(line.trim().length()>0){
					// Lines with nothing after their first '>' are kept as is; a line with no '>'
					// has indexOf -1, so it is escaped from its start.
					if(line.length()>line.indexOf(">")+1){
						// Expects a line like "<a>x&y</a>": first '>' at 2, last '<' at 6, so the
						// text slice is 3..6 ("x&y") and the suffix starts at 3 + 3 = 6, giving
						// "<a>x?y</a>"; this relies on escapeText keeping the length.
						line=line.substring(0, line.indexOf(">")+1)+escapeText(line.substring((line.indexOf(">")+1),(line.lastIndexOf("<")>line.indexOf(">")?line.lastIndexOf("<"):line.length())))+line.substring((line.indexOf(">")+1+escapeText(line.substring((line.indexOf(">")+1),(line.lastIndexOf("<")>line.indexOf(">")?line.lastIndexOf("<"):line.length()))).length()),line.length());
					}
				}
				
				out.append(line);
				out.append("\n");
			}

			ByteArrayInputStream baos= new ByteArrayInputStream(out.toString().getBytes("UTF-8"));
			reader.close();
			return baos;


		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					VendorLog.logException("vendor", e);
				}
			}
		}

		return null;
	}

	/**
	 * Sanitizes the text outside CDATA sections and copies CDATA sections through; the result is
	 * then cut or padded to the input length. For example, "a&b" builds "a?b]]>", which is cut to
	 * "a?b", and "x<![CDATA[<]]>y" builds "x<![CDATA[<]]>y???", which is cut back to 15
	 * characters.
	 */
	private String escapeText(String data)  {
		StringBuffer result=new StringBuffer() ;
		int flag=0;
		String[] cdata=data.split("]]>");
		for(int i=0;i<cdata.length;i++){
			String end_chars="]]>";
			flag+=((String)cdata[i]).length()+end_chars.length();
			// flag is the offset in data just past this piece and its "]]>", clamped to
			// data.length() - 1 for the last piece.
			if(flag>data.length()){
				flag=data.length()-1;
			}
			if(cdata[i].indexOf("<![CDATA[")==-1){
				if((flag>0)&&(data.substring(0, flag).endsWith("]]>"))){
					end_chars="???";				
				}
				result.append(sanitizeText((String)cdata[i])).append(end_chars);	
			}else{
				result.append(sanitizeText(((String)cdata[i]).substring(0,((String)cdata[i]).indexOf("<![CDATA["))))
				.append(((String)cdata[i]).substring(((String)cdata[i]).indexOf("<![CDATA["),((String)cdata[i]).length()))
				.append("]]>");;				
			}
		}

		// Keeping the output exactly as long as the input is what lets preprocessFile find the
		// untouched suffix of the line.
		if(result.toString().length()>data.length()){
			result=new StringBuffer(	result.toString().substring(0, data.length()));
		}else {
			int missing = data.length()-result.toString().length();
			for (int i = 0; i < missing; i++) {
				result.append("?");
			}
		}		
		return result.toString();
	}

	/**
	 * Closes the failed stream and attaches a fresh handler and reader, so a retry starts with
	 * empty parse state; if setup throws, xmlReader is left null.
	 */
	private void resetReader(InputStream in) {
		xmlReader = null;

		XmlHandler xmlHandler = new XmlHandler();

		try {
			in.close();

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();				
			saxParserFactory.setNamespaceAware(true);
			SAXParser saxParser = saxParserFactory.newSAXParser();				

			xmlReader = saxParser.getXMLReader();
			xmlReader.setDTDHandler(xmlHandler);
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.setEntityResolver(xmlHandler);
			xmlReader.setErrorHandler(xmlHandler);
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Each replacement swaps one char for one, so length is preserved, e.g. "a<b & c&lt;" gives
	 * "a?b ? c&lt;"; null returns null.
	 */
	private String sanitizeText(String text) {
		StringBuffer sb = new StringBuffer();

		if (text != null && text.indexOf("<") != -1) {
			text = text.replaceAll("<", "?");
		}

		if (text != null && text.indexOf("&") != -1) {
			char[] characters = text.toCharArray();
			int length = characters.length;
			boolean append = true;

			for (int i = 0; i < length; i++) {
				if ('&' == characters[i]) {
					String postfix = text.substring(i, length);

					for (int j = 0; j < entities.length; j++) {
						if (postfix.startsWith(entities[j])) {
							append = false;
							break;
						}
					}

					if (append) {
						characters[i] = '?';
					} else {
						append = true;
					}
				}

				sb.append(characters[i]);
			}

			text = sb.toString();
		}
		
		return text;
	}

	/**
	 * parse
	 * 
	 * @param	inputStream InputStream
	 * 
	 * @return	XmlDocument 
	 */
	public XmlDocument parse(InputStream inputStream) {
		return parseWithFallback(inputStream, null);
	}

	/**
	 * With a null or empty filename, a parse error just returns null; parse() always takes that
	 * path.
	 */
	public XmlDocument parseWithFallback(InputStream inputStream, String filename) {
		// This field must be set before parsing, because the handler adds every element to
		// whatever document it holds.
		document = new XmlDocument();

		try {
			InputSource source = new InputSource(inputStream);
			source.setEncoding("UTF-8");

			xmlReader.parse(source);
		} catch (SAXParseException e) {
			VendorLog.logException("vendor", e);
			
			document = null;
			// The caller's stream is closed here on a SAX parse error.
			resetReader(inputStream);

			// Retry once with a cleaned-up copy of the file
			if (retryEnabled && filename != null && filename.length() > 0) {
				// The flag is cleared before recursing, so if the preprocessed copy also fails,
				// its own resetReader closes that copy and no further retry follows.
				retryEnabled = false;

				InputStream preprocessInputStream = preprocessFile(filename);

				if (preprocessInputStream != null) {
					document = parseWithFallback(preprocessInputStream, filename);
				}
				else {
					VendorLog.info("checkXml", "finCheck is null");
				}
			}
		} catch (Exception e) {
			// Other failures, such as I/O errors or a null reader, return null without a retry.
			VendorLog.logException("vendor", e);

			document = null;
		}

		return document;
	}
}
