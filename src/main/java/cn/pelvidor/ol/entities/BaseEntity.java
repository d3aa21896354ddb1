/*
 * Serializable root for entities, with a fixed serialVersionUID of 1.
 */
package cn.pelvidor.ol.entities;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
