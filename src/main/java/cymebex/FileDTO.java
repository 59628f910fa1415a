/*
 * Holds one permit's scraped values as fourteen strings, in the same order as the CSV columns
 * written by Application.print. Application creates one instance per permit, fills it through the
 * setters and reads it back through the getters while building the row. Every field starts as an
 * empty string, so a row printed before the page has been read has empty cells rather than missing
 * columns.
 */
package cymebex;

public class FileDTO {

	/**
	 * The empty-string defaults matter because print calls replaceAll on each value, and a null
	 * would make it skip that column.
	 */
	String	permitNo			="";
	/**
	 * Application never calls setTypeOfProject, so this column stays empty in every row.
	 */
	String	typeOfProject		="";
	String	record				="";
	String	project				="";
	String	recordStatus		="";
	String	workLocation		="";
	String	applicantName		="";
	String	applicantAddress	="";
	String	applicantEmail		="";
	String	licensedDetails		="";
	String	projectDescription	="";
	String	jobValue			="";
	String	applicationInfo		="";
	String	parcelNo			="";

	public String getPermitNo() {
		return permitNo;
	}

	public String getTypeOfProject() {
		return typeOfProject;
	}

	public String getRecord() {
		return record;
	}

	public String getProject() {
		return project;
	}

	public String getRecordStatus() {
		return recordStatus;
	}

	public String getWorkLocation() {
		return workLocation;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getApplicantAddress() {
		return applicantAddress;
	}

	public String getApplicantEmail() {
		return applicantEmail;
	}

	public String getLicensedDetails() {
		return licensedDetails;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public String getJobValue() {
		return jobValue;
	}

	public String getApplicationInfo() {
		return applicationInfo;
	}

	public String getParcelNo() {
		return parcelNo;
	}

	/**
	 * Setters store the given reference without checking it, so passing null here would cause
	 * print to drop this column.
	 */
	public void setPermitNo(String permitNo) {
		this.permitNo = permitNo;
	}

	public void setTypeOfProject(String typeOfProject) {
		this.typeOfProject = typeOfProject;
	}

	/**
	 * getAndPrint sets record only after the page's permit label has matched, so it stays empty in
	 * the permit-number-only rows.
	 */
	public void setRecord(String record) {
		this.record = record;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public void setWorkLocation(String workLocation) {
		this.workLocation = workLocation;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public void setApplicantAddress(String applicantAddress) {
		this.applicantAddress = applicantAddress;
	}

	public void setApplicantEmail(String applicantEmail) {
		this.applicantEmail = applicantEmail;
	}

	public void setLicensedDetails(String licensedDetails) {
		this.licensedDetails = licensedDetails;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public void setJobValue(String jobValue) {
		this.jobValue = jobValue;
	}

	public void setApplicationInfo(String applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public void setParcelNo(String parcelNo) {
		this.parcelNo = parcelNo;
	}
	

}
