/*
 * Collects the outcome of comparing two graphs: elements only in A, elements only in B,
 * per-element comparisons for elements in both, and an equality flag set by the caller. The
 * setters append to the collections rather than replacing them, so calling one twice accumulates
 * entries. toString builds a report from the collection sizes and from the text of each compared
 * element. It decides the equal or not-equal verdict from those contents, not from the flag.
 */
package grail.util;

import grail.properties.Element;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This holds the result of comparing two
 * {@link grail.interfaces.GraphInterface Graph}s.
 */
public class Equals {

  /**
   * Collection of elements not in graphB
   */
  private final Collection<Element> elementsInAnotB = new ArrayList<Element>();

  /**
   * Collection of elements not in graphA
   */
  private final Collection<Element> elementsInBnotA = new ArrayList<Element>();

  /**
   * Collection of properties
   */
  private final Collection<GraphUtility.ComparedElements> elementPropertiesInAandB = new ArrayList<GraphUtility.ComparedElements>();

  /**
   * Default is false
   */
  private boolean equals = false;

  /**
   * This is the only method that changes the flag; the collections have no effect on it.
   */
  public void setEquals(boolean equals) {
    this.equals = equals;
  }

  /**
   * The reason for failure with equals
   */
  private String reason = "";

  /**
   * @return the reason for failure with equals.
   */
  public String getReason() {
    return reason;
  }

  /**
   * @return whether the graphs were equal.
   * <p>
   * It is set by {@link #setEquals(boolean)}
   */
  public boolean isEqual() {
    return equals;
  }

  /**
   * Adds all the given elements to the existing collection; the argument collection itself is not
   * kept.
   */
  public void setElementsInAnotB(final Collection<Element> elementsInAnotB) {
    this.elementsInAnotB.addAll(elementsInAnotB);
  }

  public void setElementsInBnotA(final Collection<Element> elementsInBnotA) {
    this.elementsInBnotA.addAll(elementsInBnotA);
  }

  public void setElementsInAandB(final Collection<GraphUtility.ComparedElements> elementsInAandB) {
    this.elementPropertiesInAandB.addAll(elementsInAandB);
  }

  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("Comparing Graphs A and B\n");
    s.append("========================\n");
    s.append("\n");
    s.append("Summary\n");
    s.append("-------\n");
    // The totals are derived, not counted: graph A's size is the number of shared elements plus
    // those only in A, so 5 shared and 2 only in A gives 7.
    s.append("Total number of elements total in Graph A: "
        + (elementPropertiesInAandB.size() + elementsInAnotB.size()) + "\n");
    s.append("Total number of elements total in Graph B: "
        + (elementPropertiesInAandB.size() + elementsInBnotA.size()) + "\n");
    s.append("Number of elements in Graph A not B: " + elementsInAnotB.size()
        + "\n");
    s.append("Number of elements in Graph B not A: " + elementsInBnotA.size()
        + "\n");
    s.append("Number of elements in Graph A and B: "
        + elementPropertiesInAandB.size() + "\n");
    s.append("\n");
    String elementsAB = toString(elementPropertiesInAandB);
    // The shared part counts as matching only when its rendered text is exactly empty brackets
    // with zero mismatches, which means every compared element printed as an empty string. Letter
    // case is ignored in this check.
    if (elementsInAnotB.isEmpty() && elementsInBnotA.isEmpty()
        && elementsAB
            .equalsIgnoreCase("[]\nNumber of elements having mismatches: 0\n")) {
      s.append("Graphs are equal, no differences found!");
    } else {
      s.append("Graphs are NOT equal, differences found!\n\n");
      s.append("Detail\n");
      s.append("------\n");
      s.append("Elements in Graph A not B:\n");
      s.append(elementsInAnotB.toString());
      s.append("\n");
      s.append("Elements in Graph B not A:\n");
      s.append(elementsInBnotA.toString());
      s.append("\n");
      s.append("Elements in Graph A and B\n");
      s.append("-------------------------\n");
      s.append(elementsAB);
    }
    s.append("\n");
    return s.toString();
  }

  /**
   * Concatenates the non-empty texts of the compared elements inside brackets and counts them as
   * mismatches, so an element whose toString is empty is treated as matching.
   */
  private String toString(final Collection<GraphUtility.ComparedElements> c) {
    StringBuilder s = new StringBuilder();
    String stringElement = null;
    s.append("[");
    int i = 0;
    for (final GraphUtility.ComparedElements e : c) {
      stringElement = e.toString();
      if (stringElement.length() > 0) {
        s.append(stringElement);
        i++;
      }
    }
    // When more than one character follows the opening bracket, the last character is removed
    // before the closing bracket is added; a single one-character text is left unchanged.
    if (s.length() > 2) {
      s.deleteCharAt(s.length() - 1);
    }
    s.append("]");
    s.append("\nNumber of elements having mismatches: " + i + "\n");
    return s.toString();
  }

}
