/*
 * Narrows FieldResolver only by redeclaring getDescriptor and adds no methods of its own.
 */
package app.schema;

public interface TypedFieldResolver extends FieldResolver {
    @Override
    Gb.d_2 getDescriptor();

}
