/*
 * Empty marker interface with no methods; MentionUser implements it alongside its editor span
 * interfaces.
 */
package cn.pelvidor.ol.atdata;

public interface DataSpan {
}
