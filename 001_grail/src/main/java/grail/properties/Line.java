package grail.properties;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Defines the bends of an edge as a list of points, the value of
 * <code>GraphProperties.LINE</code>.
 * <p/>
 * Its text is the GML line, as yEd reads and writes it:
 * <pre>
 * Line
 * [
 * 	point
 * 	[
 * 		x	219.0
 * 		y	258.0
 * 	]
 * ]
 * </pre>
 */
public class Line
{

    /**
     * The points in order, each as {x, y}.
     */
    private ArrayList<double[]> points = new ArrayList<double[]>();

    public Line()
    {
    }

    /**
     * Reads the points of a GML line such as "Line [ point [ x 1.0 y 2.0 ] ]"; any
     * white space separates the tokens. Each "y" value closes a point with the last
     * "x" value read. A value that is not a number throws NumberFormatException.
     */
    public Line(String gmlText)
    {
        StringTokenizer st = new StringTokenizer(gmlText, " \t\n\r\f[]");
        double x = 0;
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            if (token.equals("x"))
                x = Double.parseDouble(st.nextToken());
            else if (token.equals("y"))
                addPoint(x, Double.parseDouble(st.nextToken()));
        }
    }

    /**
     * Appends a point at the end of the line.
     */
    public void addPoint(double x, double y)
    {
        points.add(new double[] {x, y});
    }

    /**
     * Returns the GML text of the line, laid out with newlines and tabs only.
     */
    public String toString()
    {
        StringBuffer s = new StringBuffer("Line\n[\n");
        for (double[] p : points)
            s.append("\tpoint\n\t[\n\t\tx\t" + p[0] + "\n\t\ty\t" + p[1] + "\n\t]\n");
        return s.append("]").toString();
    }

}
