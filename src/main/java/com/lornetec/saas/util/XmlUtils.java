/*
 * Serializes a DOM element to text with an identity Transformer and returns an empty string after
 * logging any failure.
 */
package com.lornetec.saas.util;

import com.lornetec.base.log.LogFacade;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * XML工具
 */

public class XmlUtils {
  public static boolean enabled = false;

  public static String elementToString(Element item) {
    StringWriter sw = null;
    try {
      sw = new StringWriter();
      Transformer serializer = TransformerFactory
          .newInstance().newTransformer();
      // No output properties are set, so the default identity output includes the XML declaration.
      serializer.transform(new DOMSource(item), new StreamResult(sw));
      sw.flush();
      return sw.toString();
    } catch (Exception e) {
      LogFacade.postException(e);
    } finally {
      // Closing a StringWriter has no effect, but close declares IOException, so the catch is
      // still needed.
      try {
        if (sw != null) {
          sw.close();
        }
      } catch (IOException e) {
        LogFacade.postException(e);
      }
    }

    return "";
  }
}
