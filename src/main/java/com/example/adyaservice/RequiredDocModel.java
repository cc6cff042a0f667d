/*
 * Plain mutable record of one required document: its id, display name, whether it is uploaded, and
 * a file path.
 */
package com.example.adyaservice;

public class RequiredDocModel {
    public int requiredDocId;
    public String docName;
    public boolean uploaded;
    public String filePath;

    public RequiredDocModel(int requiredDocId, String docName, boolean uploaded, String filePath) {
        this.requiredDocId = requiredDocId;
        this.docName = docName;
        this.uploaded = uploaded;
        this.filePath = filePath;
    }
}
