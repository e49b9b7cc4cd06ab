// Stand-in for ksoap2-android's HttpTransportSE: a small SOAP 1.1 client over HttpURLConnection.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the envelope's body as a SOAP 1.1 request and stores the reply's first Body element in
 * bodyIn. A non-2xx status still reads any error body before it throws HttpResponseException.
 */
public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write((SoapObject) envelope.bodyOut);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				try {
					envelope.bodyIn = read(in);
				} finally {
					in.close();
				}
			}
			if (status / 100 != 2) {
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] write(SoapObject body) throws IOException {
		XmlSerializer xs = Xml.newSerializer();
		StringWriter w = new StringWriter();
		xs.setOutput(w);
		xs.startDocument("utf-8", null);
		xs.setPrefix("v", SoapEnvelope.ENV);
		xs.startTag(SoapEnvelope.ENV, "Envelope");
		xs.startTag(SoapEnvelope.ENV, "Body");
		// Unlike ksoap2, which serialises through the envelope (nested SoapObjects and the
		// envelope's SOAP version included), this stub writes only flat child elements holding
		// String.valueOf of each property.
		xs.setPrefix("n0", body.getNamespace());
		xs.startTag(body.getNamespace(), body.getName());
		for (int i = 0; i < body.getPropertyCount(); i++) {
			xs.startTag("", body.getPropertyName(i));
			xs.text(String.valueOf(body.getProperty(i)));
			xs.endTag("", body.getPropertyName(i));
		}
		xs.endTag(body.getNamespace(), body.getName());
		xs.endTag(SoapEnvelope.ENV, "Body");
		xs.endTag(SoapEnvelope.ENV, "Envelope");
		xs.endDocument();
		return w.toString().getBytes("utf-8");
	}

	/** Reads the Body's first element: a SoapFault, or a SoapObject of its children as SoapPrimitives. */
	private static Object read(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG && p.getDepth() == 2 && "Body".equals(p.getName())) {
				if (p.nextTag() != XmlPullParser.START_TAG) {
					return null;
				}
				SoapObject result = new SoapObject(p.getNamespace(), p.getName());
				while (p.nextTag() == XmlPullParser.START_TAG) {
					String name = p.getName();
					StringBuilder text = new StringBuilder();
					for (int depth = p.getDepth(); p.next() != XmlPullParser.END_TAG || p.getDepth() > depth;) {
						if (p.getEventType() == XmlPullParser.TEXT) {
							text.append(p.getText());
						}
					}
					result.addProperty(name, new SoapPrimitive(text.toString()));
				}
				if ("Fault".equals(result.getName())) {
					return new SoapFault(text(result, "faultcode"), text(result, "faultstring"));
				}
				return result;
			}
		}
		return null;
	}

	private static String text(SoapObject o, String name) {
		for (int i = 0; i < o.getPropertyCount(); i++) {
			if (name.equals(o.getPropertyName(i))) {
				return o.getProperty(i).toString();
			}
		}
		return null;
	}
}
