/*
 * Persists one yes/no option as a single record holding "Y" or "N", opening and closing the record
 * store on every call. saveOption creates the record when the store is empty and overwrites record
 * 1 otherwise. loadOption reads that record back and returns true when no record exists or the
 * store cannot be opened.
 */
package com.bravelor.mobile.data;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Check if first run
// employ default state if first run, otherwise load option
public class OptionStore {
    
    private static final String OPTION_STORE_NAME = "mgOption";
    
    private RecordStore recordStore;
    
    public void saveOption(final boolean b) {
        try {
            recordStore = RecordStore.openRecordStore(OPTION_STORE_NAME, true);
            final int quantity = recordStore.getNumRecords();
            
            String option;
            option = b ? "Y" : "N";
            
            // In a newly created store the first added record gets ID 1, which is the ID later
            // saves overwrite with setRecord(1, ...).
            if (quantity <= 0) {
                recordStore.addRecord(option.getBytes(), 0, option.getBytes().length);
            } else {
                recordStore.setRecord(1, option.getBytes(), 0, option.getBytes().length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }
    
    public boolean loadOption() {
        
        try {
            recordStore = RecordStore.openRecordStore(OPTION_STORE_NAME, true);
            final int quantity = recordStore.getNumRecords();
            String option;
            
            if (quantity > 0) {
                byte[] bytes;
                // The buffer is larger than the record, so the unused zero bytes become trailing
                // characters that trim removes, leaving "Y" or "N".
                bytes = new byte[2 * recordStore.getRecordSize(1)];
                recordStore.getRecord(1, bytes, 0);
                option = new String(bytes).trim();
                if (option.equals("Y")) {
                    return true;
                }
            } else {
                // No record yet counts as a first run, so the default answer is true.
                return true;
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return true;
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        
        // Reached only when record 1 holds something other than "Y", such as "N".
        return false;
    }
}
