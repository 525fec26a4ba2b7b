// Build helper run by build/resources.sh with the JDK's single-file launcher:
//   manifest APP OUT LIB...  merges the libraries' permissions and <application> parts into the app manifest
//   r RTXT GENDIR AARDIR     writes R for each library package, with the app's ids (from aapt's R.txt)
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class Prepare {
    static final String A = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        if (args[0].equals("manifest")) manifest(args); else r(args);
    }

    static Document parse(File f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f);
    }

    static Element find(Element parent, Element like) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(like.getNodeName())
                    && ((Element) n).getAttributeNS(A, "name").equals(like.getAttributeNS(A, "name"))) return (Element) n;
        return null;
    }

    static void merge(Document doc, Element into, Element from, boolean deep) {
        for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || n.getNodeName().equals("uses-sdk")) continue;
            Element e = (Element) n, same = find(into, e);
            if (same == null) into.appendChild(doc.importNode(e, true));
            else if (deep || e.getNodeName().equals("application")) merge(doc, same, e, true);
        }
    }

    static void manifest(String[] args) throws Exception {
        Document doc = parse(new File(args[1]));
        Element root = doc.getDocumentElement();
        for (int i = 3; i < args.length; i++) merge(doc, root, parse(new File(args[i])).getDocumentElement(), false);
        java.io.StringWriter out = new java.io.StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        Files.write(Path.of(args[2]), out.toString().replace("${applicationId}", root.getAttribute("package")).getBytes("UTF-8"));
    }

    static void r(String[] args) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, TreeMap<String, TreeSet<String>>> packages = new TreeMap<>();
        for (File aar : new File(args[3]).listFiles()) {
            File txt = new File(aar, "R.txt");
            if (!txt.isFile() || txt.length() == 0) continue;
            String pkg = parse(new File(aar, "AndroidManifest.xml")).getDocumentElement().getAttribute("package");
            if (pkg.equals("com.my.company") || pkg.equals("com.example.mobiletracker")) continue;
            TreeMap<String, TreeSet<String>> types = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(txt.toPath())) {
                String[] p = line.split(" ", 4);
                if (p.length == 4 && values.containsKey(p[1] + " " + p[2])) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> pkg : packages.entrySet()) {
            StringBuilder b = new StringBuilder("package " + pkg.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> type : pkg.getValue().entrySet()) {
                b.append("public static final class ").append(type.getKey()).append(" {\n");
                for (String name : type.getValue()) {
                    String[] v = values.get(type.getKey() + " " + name).split(" ", 2);
                    b.append("public static final ").append(v[0]).append(' ').append(name).append(" = ")
                            .append(v[1].replace("{", "new int[] {")).append(";\n");
                }
                b.append("}\n");
            }
            Path file = Path.of(args[2], pkg.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.write(file, b.append("}\n").toString().getBytes("UTF-8"));
        }
    }
}
