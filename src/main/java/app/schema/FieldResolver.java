/*
 * Contract pairing getDescriptor with resolve, which turns the given reader into an Object value.
 */
package app.schema;

public interface FieldResolver {
    Gb.d_2 getDescriptor();

    Object resolve(Hb.c_2 reader);
}
