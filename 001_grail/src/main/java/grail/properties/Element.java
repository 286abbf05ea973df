package grail.properties;

import java.util.Collection;

/**
 * Element is anything that carries properties: graphs, nodes and edges.
 *
 */
public interface Element
{
  /**
   * getProperties
   *
   * @return the keys of the properties set on this element.
   */
  Collection getProperties();

  /**
   * setProperty
   *
   * @param key the property.
   * @param value its value.
   */
  void setProperty(GraphProperties key, Object value);

  /**
   * getProperty
   *
   * @param key the property.
   * @return its value, or null when it is not set.
   */
  Object getProperty(GraphProperties key);

  Boolean getPropertyAsBoolean(GraphProperties key);

  Byte getPropertyAsByte(GraphProperties key);

  Double getPropertyAsDouble(GraphProperties key);

  Float getPropertyAsFloat(GraphProperties key);

  Integer getPropertyAsInteger(GraphProperties key);

  Long getPropertyAsLong(GraphProperties key);

  Short getPropertyAsShort(GraphProperties key);

  String getPropertyAsString(GraphProperties key);

  /**
   * clone
   *
   * @return a copy of this element.
   */
  Object clone() throws CloneNotSupportedException;
}
