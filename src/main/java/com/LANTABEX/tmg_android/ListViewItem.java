package com.LANTABEX.tmg_android;

//ListViewItem is the structure for item (row layout) of the listview
public class ListViewItem
{
    public final String description;
    public final String ExecutionPeriod;
    public final String RequestID;
    public final String Response;


    /**
     * RequestID comes first here, unlike the field order above, so callers must pass it before
     * description.
     */
    public ListViewItem(String RequestID,String description , String ExecutionPeriod , String Response)
    {
        this.description=description;
        this.ExecutionPeriod=ExecutionPeriod;
        this.RequestID=RequestID;
        this.Response=Response;
    }

}
