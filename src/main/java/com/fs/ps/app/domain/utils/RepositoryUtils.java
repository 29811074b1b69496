/*
 * Helpers that build SQL text from the TableNameMapping holders.
 */
package com.fs.ps.app.domain.utils;

import com.fs.ps.app.domain.model.table.mapping.TableNameMapping;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

public final class RepositoryUtils {

    private static final String TABLE_NAME = "TABLE_NAME";

    private RepositoryUtils() {
    }

    /**
     * Lists every column of the holder whose TABLE_NAME is tableName, inherited base columns
     * included, as "alias.column AS alias_column". The alias is "fs" and the first letter of each
     * later word of the table name, so fs_task_model gives "fstm.name AS fstm_name".
     */
    public static String constructQueryValueFields(String tableName) {
        Class<?> holder = Arrays.stream(TableNameMapping.class.getDeclaredClasses())
                .filter(table -> tableName.equals(readConstant(table, TABLE_NAME)))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown table " + tableName));
        String alias = "fs" + Arrays.stream(tableName.split("_")).skip(1)
                .map(word -> word.substring(0, 1))
                .collect(Collectors.joining());
        return Arrays.stream(holder.getFields())
                .map(Field::getName)
                .filter(name -> !TABLE_NAME.equals(name))
                .map(name -> readConstant(holder, name))
                .distinct()
                .map(column -> alias + "." + column + " AS " + alias + "_" + column)
                .collect(Collectors.joining(", "));
    }

    private static String readConstant(Class<?> holder, String name) {
        try {
            return (String) holder.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
