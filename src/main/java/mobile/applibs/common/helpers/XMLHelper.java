package mobile.applibs.common.helpers;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Edits the XML responses of the stubs in place.
 */
public final class XMLHelper {

    /**
     * Each key is a tag name; the text of every element with that name becomes the value.
     */
    public static void replaceValues(String sXmlFile, Map<String, String> values) {
        Document document = read(new File(sXmlFile));
        for (Map.Entry<String, String> entry : values.entrySet()) {
            NodeList nodes = document.getElementsByTagName(entry.getKey());
            for (int i = 0; i < nodes.getLength(); i++) {
                nodes.item(i).setTextContent(entry.getValue());
            }
        }
        write(document, new File(sXmlFile));
    }

    /**
     * Removes every element with the tag name, with its content.
     */
    public static void removeTag(Path xmlFile, String sTag) {
        Document document = read(xmlFile.toFile());
        NodeList nodes = document.getElementsByTagName(sTag);
        // The list is live, so it shrinks as elements are removed.
        while (nodes.getLength() > 0) {
            Node node = nodes.item(0);
            node.getParentNode().removeChild(node);
        }
        write(document, xmlFile.toFile());
    }

    private static Document read(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (Exception e) {
            throw new RuntimeException(String.format("Failed to read %s.", file), e);
        }
    }

    private static void write(Document document, File file) {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception e) {
            throw new RuntimeException(String.format("Failed to write %s.", file), e);
        }
    }
}
