/*
 * An empty type with no fields or methods.
 */
package cn.pelvidor.ol.entities;

public class MallPackEntity {
}
