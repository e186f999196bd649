package com.lornetec.live800lib.live800sdk.db.mudole;

/**
 * What every table module offers: save (insert or update, returning the row id), load by id and
 * delete.
 */
public abstract class IDB<T> {

    public abstract void deleteDataById(T data);

    public abstract T queryDataById(long id);

    public abstract long saveData(T data);
}
