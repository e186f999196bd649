/*
 * Base for table modules; each instance keeps the process-wide DatabaseHolder in holder.
 */
package com.lornetec.saas.mudole.data;

public abstract class BaseDaoModule<T> {
    DatabaseHolder holder;

    public BaseDaoModule() {
        this.holder = DatabaseHolder.getInstance();
    }

}
