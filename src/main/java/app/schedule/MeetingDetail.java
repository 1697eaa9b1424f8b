/*
 * Carries one meeting-related record as private String fields, each null until its setter runs,
 * with plain getters and setters and no checks. Several accessors are aliases over a shared field,
 * so one object holds only one of the two meanings at a time. For example, a later setCity changes
 * getSlotDay, and setAddressBody replaces what setExtraNote stored. toString returns the summary
 * field.
 */
package app.schedule;

public class MeetingDetail {
    private String extraInfo;
    private String vendor;
    private String closingNote;
    /**
     * Read by both getRemark and getFrepId, and setRemark is its only writer, so those two getters
     * return the same value.
     */
    private String remark;
    /**
     * Written by setDurationText and setDueDate alike; whichever ran last decides what
     * getDurationText returns.
     */
    private String durationText;
    private String notice;
    private String tag;
    private String quota;
    private String venue;
    /**
     * Written by setExtraNote and setAddressBody alike, and read only through getExtraNote.
     */
    private String extraNote;
    /**
     * Written by setCancelReason and setCheckStatus; getCancelReason cannot tell which of them set
     * it.
     */
    private String cancelReason;
    private String level;
    private String reviewNote;
    private String version;
    private String note;
    private String lastUpdated;
    private String clientName;
    private String timeZone;
    private String weekday;
    private String startTime;
    private String capacity;
    private String rmName;
    private String hours;
    private String language;
    /**
     * Shared by getStatusDetail and getTopic; setStatusDetail is its only writer.
     */
    private String statusDetail;
    private String groupCode;
    private String nickname;
    private String maxCount;
    private String purpose;
    private String dateFrom;
    private String id;
    private String dayName;
    private String zone;
    private String meetingType;
    private String groupName;
    private String title;
    private String endTime;
    private String roomName;
    private String priority;
    /**
     * Read only through getNotificationText, and written by setContactAlt.
     */
    private String contactAlt;
    private String participants;
    private String checkInTime;
    private String companyName;
    private String slotCode;
    private String notes;
    private String statusText;
    private String sponsor;
    /**
     * Returned by getDateTo and getDescription alike, so setDateTo also changes what
     * getDescription returns.
     */
    private String dateTo;
    private String contactName;
    private String slotLabel;
    private String altStartTime;
    private String phase;
    private String kind;
    private String origin;
    private String unit;
    private String companyCode;
    private String seq;
    private String region;
    private String time;
    /**
     * Returned by getContactFax and getNotificationDetail alike.
     */
    private String contactFax;
    /**
     * Read only by toString.
     */
    private String summary;
    /**
     * Returned by getCity and getSlotDay alike.
     */
    private String city;
    private String manager;
    private String addressLine;
    private String contactEmail;
    private String address;
    private String groupDetail;
    private String pinCode;
    private String code;
    private String shepherdName;
    private String contactPhone;

    /**
     * Like every getter here, it returns the field as stored, and a field never set returns null.
     */
    public String getCheckInTime() {
        return checkInTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() { return title; }

    public String getRoomName() {
        return roomName;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public String getClosingNote() {
        return closingNote;
    }

    public String getReviewNote() {
        return reviewNote;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCity() {
        return city;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getCode() { return code; }

    public String getShepherdName() {
        return shepherdName;
    }

    public String getId() { return id; }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getSlotLabel() {
        return slotLabel;
    }

    public String getLevel() {
        return level;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getNote() {
        return note;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public String getVenue() {
        return venue;
    }

    public String getTag() {
        return tag;
    }

    public String getDayName() {
        return dayName;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getZone() {
        return zone;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Returns summary as stored, so the result is null, not an empty string, until setSummary is
     * called.
     */
    @Override
    public String toString() {
        return this.summary;
    }

    public String getNotice() {
        return notice;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactFax() {
        return contactFax;
    }

    public String getVendor() {
        return vendor;
    }

    public String getSlotCode() {
        return slotCode;
    }

    /**
     * Setters store whatever they are given, null included, with no trimming or checks.
     */
    public void setParticipants(String participants) {
        this.participants = participants;
    }

    /**
     * Also changes what getFrepId returns, since both use the same field.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Also changes what getNotificationDetail returns.
     */
    public void setContactFax(String contactFax) {
        this.contactFax = contactFax;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSlotCode(String slotCode) {
        this.slotCode = slotCode;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setGroupDetail(String groupDetail) {
        this.groupDetail = groupDetail;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * Also changes what getDescription returns.
     */
    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSlotLabel(String slotLabel) {
        this.slotLabel = slotLabel;
    }

    public void setClosingNote(String closingNote) {
        this.closingNote = closingNote;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setReviewNote(String reviewNote) {
        this.reviewNote = reviewNote;
    }

    public void setRmName(String rmName) {
        this.rmName = rmName;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * Also changes what getSlotDay returns.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setShepherdName(String shepherdName) {
        this.shepherdName = shepherdName;
    }

    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Also changes what getTopic returns.
     */
    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * Sets the value getNotificationText returns.
     */
    public void setContactAlt(String contactAlt) {
        this.contactAlt = contactAlt;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAltStartTime(String altStartTime) {
        this.altStartTime = altStartTime;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRmName() {
        return rmName;
    }

    /** The topic of a speaker session: the loaders keep it in statusDetail. */
    public String getTopic() {
        return statusDetail;
    }

    /** The designation (or the speaker's name on the agenda lists): kept in dateTo. */
    public String getDescription() {
        return dateTo;
    }

    /** The fund rep's id on the summaries: kept in remark. */
    public String getFrepId() {
        return remark;
    }

    /** The meeting's day on the summaries: kept in city. */
    public String getSlotDay() {
        return city;
    }

    /** A conversation's last message time: kept in contactAlt. */
    public String getNotificationText() {
        return contactAlt;
    }

    /** A conversation's last message: kept in contactFax. */
    public String getNotificationDetail() {
        return contactFax;
    }

    /** A highlight's file path, read back through getExtraNote. */
    public void setAddressBody(String addressBody) {
        this.extraNote = addressBody;
    }

    /** A conversation's sender, read back through getDurationText. */
    public void setDueDate(String dueDate) {
        this.durationText = dueDate;
    }

    /** The demand format state ("10"/"11"/"0" after a tick), read by getCancelReason. */
    public void setCheckStatus(String checkStatus) { this.cancelReason = checkStatus; }
}
