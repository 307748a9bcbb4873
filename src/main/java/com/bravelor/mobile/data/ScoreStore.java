/*
 * Keeps high scores in a record store held in a static field, so open must run before addScore or
 * getTopScores, and close releases it. Each score is saved as a "name|score" record with the score
 * zero-padded to six digits. getTopScores parses every record, pads the list with "AAA" entries of
 * 0 up to ten, sorts it by descending score and returns the first ten.
 */
package com.bravelor.mobile.data;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ScoreStore {
    
    // record store name
    private static final String STORE_NAME = "mgpScore";
    
    private static RecordStore store;
    
    public static void open() {
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes the store and all its scores; RMS refuses to delete an open store, and in that case
     * the exception is only printed.
     */
    public static void deleteStore() {
        try {
            RecordStore.deleteRecordStore(STORE_NAME);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    
    public static void addScore(String name,int score) {
        try {
            String scoreStr = Integer.toString(score);
            String buffer = "";
            // Pads the score to six digits; for example, 4250 becomes "004250". Scores of six or
            // more digits are stored as they are.
            if (scoreStr.length() < 6) {
                for (int i = 0;i < 6 - scoreStr.length();i++) {
                    buffer += "0";
                }
            }
            // The name must not contain '|', because reading splits the record at the first one.
            String record = name + "|" + buffer + scoreStr;
            store.addRecord(record.getBytes(),0,record.getBytes().length);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    
    public static Vector getTopScores() {
        Vector records = new Vector();
        Vector topRecords = new Vector();
        int maxRecords = 0;
        try {
            // getNextRecordID is one past the highest ID issued, so the loop visits IDs 1 up to
            // that value minus one.
            maxRecords = store.getNextRecordID();
            byte[] buffer = new byte[1024];
            for (int i = 1;i < maxRecords;i++) {
                // each record is "name|score" with the score padded to 6 digits
                int size = store.getRecordSize(i);
                if (size > buffer.length) {
                    // Grows the reused buffer to twice the record size when a record exceeds it;
                    // only the first size bytes are decoded.
                    buffer = new byte[size * 2];
                }
                store.getRecord(i, buffer, 0);
                String record = new String(buffer,0,size).trim();
                int delimiterPos = record.indexOf("|");
                String name = record.substring(0,delimiterPos);
                String score = record.substring(delimiterPos + 1,record.length());
                ScoreEntry entry = new ScoreEntry();
                entry.name = name;
                entry.score = Integer.parseInt(score);
                records.addElement(entry);
            }
            
            // top up 10 records
            if (records.size() < 10) {
                // With 3 stored scores, 7 placeholders are added, so indices 0 to 9 exist for the
                // copy below.
                for (int i = records.size();i < 10;i++) {
                    ScoreEntry entry = new ScoreEntry();
                    entry.name = "AAA";
                    entry.score = 0;
                    records.addElement(entry);
                }
            }
            
            // bubble sort by descending score
            boolean swapped;
            // Each pass moves the lowest remaining score to position i-1, and the loop stops early
            // after a pass with no swap. Equal scores are never swapped, so ties keep record order
            // and a stored 0 stays ahead of the placeholders.
            for (int i = records.size();i > 0;i--) {
                swapped = false;
                for (int j = 0;j < i - 1;j++) {
                    ScoreEntry a = (ScoreEntry) records.elementAt(j);
                    ScoreEntry b = (ScoreEntry) records.elementAt(j + 1);
                    if (a.score < b.score) {
                        // swap j and j+1
                        records.removeElementAt(j);
                        records.insertElementAt(b, j);
                        records.removeElementAt(j + 1);
                        records.insertElementAt(a, j + 1);
                        swapped = true;
                    }
                }
                if (!swapped) {
                    break;
                }
            }
            
            // Only the ten highest scores are kept; any further stored records are read and sorted
            // but dropped here.
            for (int i = 0;i < 10;i++) {
                topRecords.addElement(records.elementAt(i));
            }
            
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        
        // If an RMS exception is caught, topRecords is still empty, so the caller gets an empty
        // Vector.
        return topRecords;
    }
    
    /**
     * Errors from closing, including a store that is already closed, are ignored.
     */
    public static void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
            
        }
    }
}
