package cyrenor.module.M0038_CarNetMap.entity;

import java.io.Serializable;

/**
 * An electronic fence as the script sends it in getEfenceList: its centre point as "lng,lat", its
 * radius in metres, the warning type ("inwarn" or "outwarn"), the phone to warn and the status
 * ("ACTIVE" or "INACTIVE"). Gson fills it by field name.
 */
public class ElecFenceEntity implements Serializable {
    private String fenceId;
    private String fenceName;
    private String point;
    private int distance;
    private String notifyType;
    private String notifyPhone;
    private String status;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyPhone() {
        return notifyPhone;
    }

    public void setNotifyPhone(String notifyPhone) {
        this.notifyPhone = notifyPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
