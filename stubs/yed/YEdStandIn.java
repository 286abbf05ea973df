/*
 * A stand-in for the yEd graph editor, not a rebuild of it. grail.util.yEd.Displayer starts
 * "java -jar yed.jar <file>" in its working folder; built as yed.jar (see the README), this
 * program only reads the GML file it is given and prints the nodes and edges it found.
 */
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YEdStandIn {

    public static void main(String[] args) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
        // tokens: quoted strings, brackets and words
        Matcher m = Pattern.compile("\"[^\"]*\"|\\[|\\]|[^\\s\\[\\]]+").matcher(text);
        List<String> tokens = new ArrayList<String>();
        while (m.find())
            tokens.add(m.group());
        System.out.println("yEd stand-in (not yEd) read " + args[0]);
        int depth = 0, nodes = 0, edges = 0;
        Map<String, String> element = null; // the plain keys of the node or edge being read
        String kind = null;
        for (int i = 0; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (t.equals("[")) {
                depth++;
            } else if (t.equals("]")) {
                if (--depth == 1 && element != null) {
                    String label = element.containsKey("label") ? " " + element.get("label") : "";
                    if (kind.equals("node")) {
                        System.out.println("node " + element.get("id") + label);
                        nodes++;
                    } else {
                        System.out.println("edge " + element.get("source") + " -> " + element.get("target") + label);
                        edges++;
                    }
                    element = null;
                }
            } else if (depth == 1 && (t.equals("node") || t.equals("edge"))) {
                kind = t;
                element = new HashMap<String, String>();
            } else if (depth == 2 && element != null && i + 1 < tokens.size() && !tokens.get(i + 1).equals("[")) {
                element.put(t, tokens.get(++i));
            }
        }
        System.out.println(nodes + " nodes, " + edges + " edges");
    }
}
