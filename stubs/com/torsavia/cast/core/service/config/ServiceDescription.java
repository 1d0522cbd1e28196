// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): what discovery learned about a TV.
package com.torsavia.cast.core.service.config;

/**
 * The library's ServiceDescription also carries the service list, application URL and response
 * headers from discovery; this stub keeps only the fields below.
 */
public class ServiceDescription {
    private String serviceID;
    private String UUID;
    private String ipAddress;
    private int port;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;
    private String modelDescription;
    private String locationXML;

    public ServiceDescription() {}

    public ServiceDescription(String serviceID, String uuid, String ipAddress) {
        this.serviceID = serviceID;
        this.UUID = uuid;
        this.ipAddress = ipAddress;
    }

    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getUUID() { return UUID; }
    public void setUUID(String uuid) { this.UUID = uuid; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    /** HTTP port of the TV; 0 means the protocol's usual port. */
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getModelDescription() { return modelDescription; }
    public void setModelDescription(String modelDescription) { this.modelDescription = modelDescription; }
    /** The UPnP device description XML read from the TV, if any. */
    public String getLocationXML() { return locationXML; }
    public void setLocationXML(String locationXML) { this.locationXML = locationXML; }

    @Override
    public String toString() {
        return "ServiceDescription{" + serviceID + ", " + friendlyName + ", " + ipAddress + ":" + port + "}";
    }
}
