/*
 * Unchecked exception with only the implicit no-argument constructor.
 */
package cn.pelvidor.ol.exception;

public class CreateFileException extends RuntimeException {
}
